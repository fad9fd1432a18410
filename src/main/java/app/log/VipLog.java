/*
 * Static logging wrapper over android.util.Log that prefixes every tag and drops every call while
 * logging is off. One shared static flag gates all methods. It starts false, so nothing is written
 * until setEnabled(true) runs or the public field is assigned directly. verboseMessage repeats
 * verbose exactly, and both write at verbose level.
 */
package app.log;

import android.util.Log;

/**
 * Log utils
 */
public final class VipLog {
    /**
     * Prepended to every tag, so a tag of "Home" is logged as "cyvonex_Home".
     */
    public static final String TAG_PREFIX = "cyvonex_";

    /**
     * Every logging method reads this on each call and setEnabled writes it; because it is public,
     * other code can also assign it directly.
     */
    public static boolean enabled;

    /**
     * The private constructor keeps the class from being instantiated, since all its members are
     * static.
     */
    private VipLog() {
    }

    /**
     * When disabled, only the prefix concatenation is skipped. Arguments the caller builds are
     * still evaluated before the call.
     */
    public static void debug(final String tag, final String message) {
        if (enabled) {
            Log.d(TAG_PREFIX + tag, message);
        }
    }

    public static void debug(final String tag, final String message, final Throwable throwable) {
        if (enabled) {
            Log.d(TAG_PREFIX + tag, message, throwable);
        }
    }

    public static void error(final String tag, final String message) {
        if (enabled) {
            Log.e(TAG_PREFIX + tag, message);
        }
    }

    public static void error(final String tag, final String message, final Throwable throwable) {
        if (enabled) {
            Log.e(TAG_PREFIX + tag, message, throwable);
        }
    }

    public static void info(final String tag, final String message) {
        if (enabled) {
            Log.i(TAG_PREFIX + tag, message);
        }
    }

    public static void info(final String tag, final String message, final Throwable throwable) {
        if (enabled) {
            Log.i(TAG_PREFIX + tag, message, throwable);
        }
    }

    /**
     * Switches every logging method on or off at once, for all later calls.
     */
    public static void setEnabled(final boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void verbose(final String tag, final String message) {
        if (enabled) {
            Log.v(TAG_PREFIX + tag, message);
        }
    }

    public static void verbose(final String tag, final String message, final Throwable throwable) {
        if (enabled) {
            Log.v(TAG_PREFIX + tag, message, throwable);
        }
    }

    public static void verboseMessage(final String tag, final String message) {
        if (enabled) {
            Log.v(TAG_PREFIX + tag, message);
        }
    }

    public static void verboseMessage(final String tag, final String message, final Throwable throwable) {
        if (enabled) {
            Log.v(TAG_PREFIX + tag, message, throwable);
        }
    }
}
