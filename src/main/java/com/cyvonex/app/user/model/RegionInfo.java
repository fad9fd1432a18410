/*
 * Public-field record for one country or region: an id, a dialing code, English and Chinese names,
 * and a code.
 */
package com.cyvonex.app.user.model;

import androidx.annotation.Keep;

@Keep
public class RegionInfo {
    public String id;
    public String countryCode; // 电话区号
    public String country; // 国家(地区)英文名称
    public String countryCnName; // 国家(地区)中文名称
    public String enCode;
    /**
     * Starts at -1 unless assigned.
     */
    public int bgColor = -1;

}
