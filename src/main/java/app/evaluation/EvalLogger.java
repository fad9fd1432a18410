/*
 * Static wrappers over android.util.Log that prefix every tag with TAG_PREFIX and pass the message
 * through String.valueOf, so a null message is logged as the text "null". Verbose and debug read
 * EvalConfig.debugEnabled on each call, so changing the flag takes effect at once. Info, warn and
 * error always log.
 */
package app.evaluation;

import android.util.Log;

/**
 * Log of the speech evaluation engine; debug and verbose lines only when
 * {@link EvalConfig#debugEnabled} is set.
 */
public final class EvalLogger {
    /**
     * For example, the tag "asr" is written to logcat as "eval_asr".
     */
    public static final String TAG_PREFIX = "eval_";

    private EvalLogger() {
    }

    public static void logVerbose(String tag, String message) {
        if (EvalConfig.debugEnabled) {
            Log.v(TAG_PREFIX + tag, String.valueOf(message));
        }
    }

    public static void logDebug(String tag, String message) {
        if (EvalConfig.debugEnabled) {
            Log.d(TAG_PREFIX + tag, String.valueOf(message));
        }
    }

    public static void logInfo(String tag, String message) {
        Log.i(TAG_PREFIX + tag, String.valueOf(message));
    }

    public static void logWarn(String tag, String message) {
        Log.w(TAG_PREFIX + tag, String.valueOf(message));
    }

    public static void logError(String tag, String message) {
        Log.e(TAG_PREFIX + tag, String.valueOf(message));
    }

    public static void logErrorThrowable(String tag, String message, Throwable throwable) {
        Log.e(TAG_PREFIX + tag, String.valueOf(message), throwable);
    }
}
