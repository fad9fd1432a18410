/*
 * Loads one-shot debug settings: on its first call, getDemoMode reads the stored debug flag and
 * environment through ConfigUtils, resets both in storage and caches them statically.
 */
package com.cyvonex.sdk.ppt.config;

import android.content.Context;

public class DebugConfig {

    private static String mPPTDebugEnv;

    private static Long mPPTDebug;

    public static final boolean DEBUG = true;

    public static String getDemoEnv() {
        return mPPTDebugEnv;
    }
    /**
     * A stored 1 gives true for the rest of the process while storage is reset to 0; a first call
     * with a null context fixes the result at false.
     */
    public static boolean getDemoMode(Context context) {
        int defaultValue = 0;
        if (mPPTDebug == null && context != null) {
            mPPTDebug = Long.valueOf(ConfigUtils.getInstance(context).getValue(ConfigUtils.KEY_DEBUG_PPT, defaultValue));
            ConfigUtils.getInstance(context).setValue(ConfigUtils.KEY_DEBUG_PPT, 0);
            mPPTDebugEnv = ConfigUtils.getInstance(context).getValue(ConfigUtils.KEY_DEBUG_PPT_ENV, "");
            ConfigUtils.getInstance(context).setValue(ConfigUtils.KEY_DEBUG_PPT_ENV, "");
            ConfigUtils.releaseInstance();
        }
        if (mPPTDebug == null) {
            mPPTDebug = 0L;
        }
        return mPPTDebug != 0;
    }
    public static boolean IsDebug(){
        return DEBUG;
    }
}
