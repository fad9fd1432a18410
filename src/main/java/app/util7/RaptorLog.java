/*
 * Thin wrappers over android.util.Log. Messages go through String.valueOf, so a null message logs
 * as "null", and a null or empty tag falls back to TAG.
 */
package app.util7;

import android.util.Log;

/** Log helpers of the classroom engine wrapper; the untagged ones write under TAG. */
public class RaptorLog {
    public static final String TAG = "Raptor";

    public static void logInfo(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logDebug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void logInfoTag(String tag, String msg) {
        Log.i(tag(tag), String.valueOf(msg));
    }

    public static void logDebugTag(String tag, String msg) {
        Log.d(tag(tag), String.valueOf(msg));
    }

    public static void logWarnTag(String tag, String msg) {
        Log.w(tag(tag), String.valueOf(msg));
    }

    public static void logErrorTag(String tag, String msg) {
        Log.e(tag(tag), String.valueOf(msg));
    }

    /** A failure line: written at error level, marked so it can be told from plain errors. */
    public static void logFailureTag(String tag, String msg) {
        // The prefix is joined by string concatenation rather than String.valueOf; a null message
        // still prints as "null" after "failure: ".
        Log.e(tag(tag), "failure: " + msg);
    }

    private static String tag(String tag) {
        return tag == null || tag.isEmpty() ? TAG : tag;
    }
}
