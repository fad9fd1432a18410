/*
 * Holder pairing an action URL with an icon URL, kept through minification.
 */
package com.cyvonex.app.homepage.net.bean;

import android.support.annotation.Keep;

@Keep
public class AdverSpaceInfo {
    public String actionUrl;
    public String iconUrl;
}
