package com.cyvonex.zalrera.gsyvideoplayer.utils;

import android.util.Log;

/**
 * Stand-in for the (renamed) GSYVideoPlayer library: its debug log.
 */
public class PlayerLogUtils {
    public static final String TAG = "GSYVideoPlayer";

    public static void logMessage(String message) {
        Log.i(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
