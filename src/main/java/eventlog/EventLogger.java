package eventlog;

import android.util.Log;

/**
 * Result log of the hybrid (H5/Weex) module calls: one line per call, "module/method" plus the
 * failure reason.
 */
public final class EventLogger {

    public static final String TAG = "HybridEvent";

    private EventLogger() {
    }

    public static void logSuccess(String event) {
        Log.i(TAG, event + " success");
    }

    public static void logFailure(String event, String reason, String detail) {
        Log.w(TAG, event + " failure: " + reason + (detail == null || detail.isEmpty() ? "" : " (" + detail + ")"));
    }

    public static void logEvent(String event) {
        Log.i(TAG, event);
    }

    public static void logEvent(String event, String reason, String detail) {
        logFailure(event, reason, detail);
    }

    public static void logError(String event, String reason, String detail) {
        Log.e(TAG, event + " error: " + reason + (detail == null || detail.isEmpty() ? "" : " (" + detail + ")"));
    }

    public static void logStep(String event) {
        Log.d(TAG, event + " step");
    }

    public static void reportSuccess(String event) {
        logSuccess(event);
    }

    public static void reportFailure(String event, String reason, String detail) {
        logFailure(event, reason, detail);
    }
}
