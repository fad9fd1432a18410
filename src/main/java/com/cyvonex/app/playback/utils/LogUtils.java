/*
 * Thin wrappers over android.util.Log at debug and error level; String.valueOf turns a null
 * message into "null", so Log always gets text.
 */
package com.cyvonex.app.playback.utils;

import android.util.Log;

/**
 * Tagged logging of the playback module (debug and error levels).
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void logDebugWithTag(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logErrorWithTag(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
