/*
 * Static front for android.util.Log with debug, info, warn and error levels, each passing the
 * caller's tag straight through.
 */
package com.obverix.musdk.logger;

import android.util.Log;

/**
 * Log of the Mu SDK: writes through android.util.Log under the caller's tag.
 */
public final class MuLog {

    private MuLog() {
    }

    public static void debug(String tag, String msg) {
        // String.valueOf passes a null message on as the text "null" rather than a null reference.
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg, Throwable e) {
        Log.d(tag, String.valueOf(msg), e);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg, Throwable e) {
        Log.w(tag, String.valueOf(msg), e);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, Throwable e) {
        // With only a throwable, its toString becomes the message, and the stack trace is logged
        // as well.
        Log.e(tag, String.valueOf(e), e);
    }

    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, String.valueOf(msg), e);
    }
}
