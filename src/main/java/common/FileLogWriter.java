/*
 * Static helper whose single method writes a click line, stamped in epoch milliseconds, through
 * LogUtils.logInfo.
 */
package common;

import app.common2.LogUtils;

/**
 * Writes user actions to the app log (the log that is kept in files and uploaded on feedback).
 */
public final class FileLogWriter {

    private FileLogWriter() {
    }

    /** Records one click with the time it happened. */
    public static void recordClick() {
        LogUtils.logInfo("click at " + System.currentTimeMillis());
    }
}
