/*
 * One region entry: an id, country names, two codes and a weight stored as a string.
 */
package com.cyvonex.app.user.bean;

import androidx.annotation.Keep;

@Keep
public class RegionBean {
    public String id;
    public String country;
    public String countryCode;
    public String enCode;
    public String countryCnName;
    public String weight;
}
