/*
 * Package-private static helpers for the file loggers: null-safe checks for emptiness and for a
 * substring, and the name of a numeric log level.
 */
package app.logging;

import android.util.Log;

/** Small helpers of the file loggers. */
final class LogUtils {

    private LogUtils() {
    }

    static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /** Whether text contains part (false when either is null). */
    static boolean contains(String text, String part) {
        return text != null && part != null && text.contains(part);
    }

    /** The name of an android.util.Log level, e.g. Log.INFO gives "INFO". */
    static String levelName(int level) {
        // Matches the android.util.Log constants VERBOSE (2) through ASSERT (7); for example,
        // Log.WARN (5) gives "WARN", and any other int, such as 0, gives "UNKNOWN".
        switch (level) {
            case Log.VERBOSE:
                return "VERBOSE";
            case Log.DEBUG:
                return "DEBUG";
            case Log.INFO:
                return "INFO";
            case Log.WARN:
                return "WARN";
            case Log.ERROR:
                return "ERROR";
            case Log.ASSERT:
                return "ASSERT";
            default:
                return "UNKNOWN";
        }
    }
}
