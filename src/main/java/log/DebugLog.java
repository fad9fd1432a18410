/*
 * Static pass-through from this package's log calls to VipLog. debug and log both go to
 * VipLog.debug, while error and e both go to VipLog.error. isEnabled reports VipLog's own switch,
 * so callers can test it before building a costly message.
 */
package log;

import app.log.VipLog;

/**
 * Debug log facade used by the hybrid and calendar code; writes through VipLog, so it follows
 * VipLog's enabled switch.
 */
public final class DebugLog {

    private DebugLog() {
    }

    public static boolean isEnabled() {
        return VipLog.isEnabled();
    }

    public static void debug(String tag, String message) {
        VipLog.debug(tag, message);
    }

    public static void info(String tag, String message) {
        VipLog.info(tag, message);
    }

    public static void log(String tag, String message) {
        VipLog.debug(tag, message);
    }

    public static void error(String tag, String message) {
        VipLog.error(tag, message);
    }

    public static void e(String tag, String message) {
        VipLog.error(tag, message);
    }
}
