/*
 * Static wrapper that passes the tag and message on to VipLog.debug.
 */
package common.app.modules.log;

import app.log.VipLog;

/**
 * Debug log of the audio player modules; follows VipLog's switch.
 */
public final class Logger {

    private Logger() {
    }

    public static void log(String tag, String message) {
        VipLog.debug(tag, message);
    }
}
