/*
 * Gates all logging behind one static flag: every method forwards to android.util.Log only after
 * enable() has set it, using the fixed tag or one the caller passes.
 */
package app.playback.log;

import android.util.Log;

public class PlaybackLog {

    /**
     * Starts false, so nothing is logged until enable() runs. It is public, so callers can also
     * clear it.
     */
    public static boolean enabled = false;
    public static final String TAG = "playbacksdk";

    public static void enable() {
        enabled = true;
    }

    /**
     * toString() runs only when logging is enabled, so a null message throws only then.
     */
    public static void info(Object message) {
        if (enabled) {
            Log.i(TAG, message.toString());
        }
    }

    public static void error(Object message) {
        if (enabled) {
            Log.e(TAG, message.toString());
        }
    }

    public static void debug(Object message) {
        if (enabled) {
            Log.d(TAG, message.toString());
        }
    }

    public static void infoWithTag(String tag, Object message) {
        if (enabled) {
            Log.i(tag, message.toString());
        }
    }

    public static void errorWithTag(String tag, Object message) {
        if (enabled) {
            Log.e(tag, message.toString());
        }
    }

    public static void debugWithTag(String tag, Object message) {
        if (enabled) {
            Log.d(tag, message.toString());
        }
    }
}
