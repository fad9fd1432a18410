/*
 * Static logging helpers over android.util.Log, one pair per level: the plain form logs under tag
 * "ppt", the tagged form under "ppt-" plus the given tag. Each message gets a millisecond
 * timestamp prefix, e.g. d("Lemon", "x") logs "[<millis>] ----->x" under "ppt-Lemon". Nothing is
 * written unless DEBUG is true.
 */
package com.cyvonex.sdk.ppt.utils;

import android.util.Log;

public class L {
    public static final String TAG = "ppt";
    /**
     * Being a constant false, this turns off every method here, but callers still build their
     * argument strings, such as "loadWeb " + url.
     */
    public static final boolean DEBUG = false;

    public static void i(Object msg) {
        if (DEBUG) {
            Log.i(TAG, "[" + System.currentTimeMillis() + "] ----->" + msg);
        }
    }

    public static void i(String tag, Object msg) {
        if (DEBUG) {
            Log.i(TAG + "-" + tag, "[" + System.currentTimeMillis() + "] ----->" + msg);
        }
    }

    public static void d(Object msg) {
        if (DEBUG) {
            Log.d(TAG, "[" + System.currentTimeMillis() + "] ----->" + msg);
        }
    }

    public static void d(String tag, Object msg) {
        if (DEBUG) {
            Log.d(TAG + "-" + tag, "[" + System.currentTimeMillis() + "] ----->" + msg);
        }
    }

    public static void w(Object msg) {
        if (DEBUG) {
            Log.w(TAG, "[" + System.currentTimeMillis() + "] ----->" + msg);
        }
    }

    public static void w(String tag, Object msg) {
        if (DEBUG) {
            Log.w(TAG + "-" + tag, "[" + System.currentTimeMillis() + "] ----->" + msg);
        }
    }

    public static void e(Object msg) {
        if (DEBUG) {
            Log.e(TAG, "[" + System.currentTimeMillis() + "] ----->" + msg);
        }
    }

    public static void e(String tag, Object msg) {
        if (DEBUG) {
            Log.e(TAG + "-" + tag, "[" + System.currentTimeMillis() + "] ----->" + msg);
        }
    }

    public static void v(Object msg) {
        if (DEBUG) {
            Log.v(TAG, "[" + System.currentTimeMillis() + "] ----->" + msg);
        }
    }

    public static void v(String tag, Object msg) {
        if (DEBUG) {
            Log.v(TAG + "-" + tag, "[" + System.currentTimeMillis() + "] ----->" + msg);
        }
    }
}
