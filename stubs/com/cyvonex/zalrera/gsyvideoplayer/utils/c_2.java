package com.cyvonex.zalrera.gsyvideoplayer.utils;

import android.util.Log;

/**
 * Stand-in for the (renamed) GSYVideoPlayer library: its error log (shrunk name of Debuger).
 */
public class c_2 {
    public static void e(String message) {
        Log.e(PlayerLogUtils.TAG, String.valueOf(message));
    }
}
