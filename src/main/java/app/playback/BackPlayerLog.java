/*
 * Thin static pass-throughs that hand a tag and a message to the matching debug, info or error
 * method of PlaybackLog. They do no filtering or formatting of their own.
 */
package app.playback;

import app.playback.log.PlaybackLog;

/**
 * The open-class playback's log lines, by tag, into the playback SDK's log.
 */
public class BackPlayerLog {

    public static void logDebugTag(String tag, Object message) {
        PlaybackLog.debugWithTag(tag, message);
    }

    public static void logInfoTag(String tag, Object message) {
        PlaybackLog.infoWithTag(tag, message);
    }

    public static void logErrorTag(String tag, Object message) {
        PlaybackLog.errorWithTag(tag, message);
    }
}
