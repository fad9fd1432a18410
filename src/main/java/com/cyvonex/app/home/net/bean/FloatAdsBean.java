/*
 * A floating ad entry: an image, a jump link, an alwaysShow flag and a closeCount number.
 */
package com.cyvonex.app.home.net.bean;

import androidx.annotation.Keep;

@Keep
public class FloatAdsBean {
    public String id;
    public String image;
    public String jumpLink;
    public boolean alwaysShow;
    public int closeCount;
}
