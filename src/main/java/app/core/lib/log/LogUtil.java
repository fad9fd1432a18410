/*
 * Forwards the bridge modules' debug messages to VipLog.debug with the caller's tag.
 */
package app.core.lib.log;

import app.log.VipLog;

/**
 * Debug log of the bridge modules; follows VipLog's switch.
 */
public final class LogUtil {

    private LogUtil() {
    }

    public static void log(String tag, String message) {
        VipLog.debug(tag, message);
    }
}
