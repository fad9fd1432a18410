/*
 * Passes each handled click on to FileLogWriter.recordClick and keeps no state of its own.
 */
package clickhook;

import common.FileLogWriter;

/**
 * Runs after a throttled click has been handled: records the click in the file log.
 */
public final class ClickHook {

    private ClickHook() {
    }

    public static void afterClick() {
        FileLogWriter.recordClick();
    }
}
