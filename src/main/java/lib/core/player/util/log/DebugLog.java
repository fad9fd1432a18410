/*
 * Writes player debug messages to the Android log at debug level, under one fixed tag.
 */
package lib.core.player.util.log;

import android.util.Log;

/**
 * The player's debug log: one line per call under the player's tag.
 */
public final class DebugLog {
    private static final String TAG = "player";

    private DebugLog() {
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }
}
