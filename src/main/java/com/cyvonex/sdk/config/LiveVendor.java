/*
 * Maps the SDK's int vendor codes 0 to 3 onto the Chinook SdkVendor enum; ChinookWrapper keeps the
 * code in LiveConfig.liveVendor and converts it here during init and release.
 */
package com.cyvonex.sdk.config;

import com.cyvonex.chinook.SdkVendor;

public class LiveVendor {

    public static final int VENDOR_DBY     = 0;
    public static final int VENDOR_CYVONEX  = 1;
    public static final int VENDOR_TENCENT = 2;//腾讯
    public static final int VENDOR_AGORA   = 3;//声网

    /**
     * Any code outside 0 to 3 falls through the switch and returns null.
     */
    public static SdkVendor getVendor(int vendor){
        SdkVendor m = null;
        switch (vendor) {
            case VENDOR_DBY:
                m = SdkVendor.DBY;
                break;
            case VENDOR_CYVONEX:
                m = SdkVendor.CYVONEX;
                break;
            case VENDOR_TENCENT:
                m = SdkVendor.TENCENT;
                break;
            case VENDOR_AGORA:
                m = SdkVendor.AGORA;
                break;
        }
        return m;
    }

}
