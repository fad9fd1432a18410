/*
 * Holds one string switch with no setter; CLOSE and OPEN name its "0" and "1" values.
 */
package com.cyvonex.app.lib.hybrid.booster;

import androidx.annotation.Keep;

@Keep
public class BoosterSwitch {
    public static final String CLOSE = "0";
    public static final String OPEN = "1";

    private String webviewOffline;

    public String getWebviewOffline() {
        return webviewOffline;
    }
}
