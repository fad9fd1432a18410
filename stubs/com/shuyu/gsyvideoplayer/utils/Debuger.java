// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): the player's debug log.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {
    private static final String LOG_TAG = "GSYVideoPlayer";
    private static boolean DEBUG_TAG = false;

    public static void enable() {
        DEBUG_TAG = true;
    }

    public static void disable() {
        DEBUG_TAG = false;
    }

    public static void printfLog(String log) {
        if (DEBUG_TAG && log != null) {
            Log.i(LOG_TAG, log);
        }
    }

    public static void printfWarning(String log) {
        if (DEBUG_TAG && log != null) {
            Log.w(LOG_TAG, log);
        }
    }

    public static void printfError(String log) {
        if (DEBUG_TAG && log != null) {
            Log.e(LOG_TAG, log);
        }
    }
}
