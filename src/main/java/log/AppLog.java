/*
 * Static wrappers over android.util.Log that take a tag per call. Each passes the message through
 * String.valueOf, so a null message is logged as the text "null" and not handed on as null.
 */
package log;

import android.util.Log;

/**
 * Tagged app log used by the gallery, the tab pagers and the scan screens.
 */
public final class AppLog {

    private AppLog() {
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void verboseMessage(String tag, String message) {
        Log.v(tag, String.valueOf(message));
    }

    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }

    /**
     * Same as debug: both write at debug level.
     */
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
