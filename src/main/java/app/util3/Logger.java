/*
 * Sends all tagged logging through android.util.Log behind one volatile switch. The alias methods
 * all lead to debug or error. debug, verbose and info check the switch, while record, warn and
 * error always write. Messages pass through String.valueOf, so a null message prints as "null"
 * instead of throwing.
 */
package app.util3;

import android.util.Log;

/**
 * The app's logger: debug, info and verbose lines are written only while debug is on (setDebug);
 * warnings and errors always.
 */
public class Logger {
    /**
     * Public and volatile, so setting it directly or through setDebug takes effect on the next
     * call from any thread.
     */
    public static volatile boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void LogD(String tag, String msg) {
        debug(tag, msg);
    }

    public static void b(String tag, String msg) {
        debug(tag, msg);
    }

    public static void print(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void verbose(String tag, String msg) {
        if (debug) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (debug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    /**
     * Unlike info, this logs even when debug is off.
     */
    public static void record(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
