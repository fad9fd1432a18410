/*
 * A static facade that cannot be instantiated and forwards bridge-call outcomes to EventLogger:
 * successes by event name, failures with a reason and a detail.
 */
package app.core.hyper.bridge.track;

import eventlog.EventLogger;

/**
 * Result log of bridge calls ("module/method"), written through the hybrid event log.
 */
public final class BridgeTracker {

    private BridgeTracker() {
    }

    public static void trackSuccess(String event) {
        EventLogger.logSuccess(event);
    }

    public static void trackFailure(String event, String reason, String detail) {
        EventLogger.logFailure(event, reason, detail);
    }
}
