/*
 * Writes log lines to Android's Log under one fixed tag, and only when a RookieConfig has been
 * built with logging enabled. Before RookieConfigHolder holds an instance, or when enableLog() is
 * false, every level returns without printing.
 */
package cn.com.cyvonex.libs.rookieconfig;

import android.util.Log;

public class RLog {

    /**
     * Shared by all five levels, so every line from this library can be filtered by this one tag.
     */
    private static final String TAG = "RookieConfig >>>";

    /**
     * Each level checks the holder for null first, because getInstance() returns null until
     * Builder.builder() has run.
     */
    public static void d(String msg) {
        if (RookieConfigHolder.getInstance() == null) {
            return;
        }

        if (!RookieConfigHolder.getInstance().enableLog()) {
            return;
        }
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        if (RookieConfigHolder.getInstance() == null) {
            return;
        }

        if (!RookieConfigHolder.getInstance().enableLog()) {
            return;
        }
        Log.e(TAG, msg);
    }

    public static void i(String msg) {
        if (RookieConfigHolder.getInstance() == null) {
            return;
        }

        if (!RookieConfigHolder.getInstance().enableLog()) {
            return;
        }
        Log.i(TAG, msg);
    }

    public static void v(String msg) {
        if (RookieConfigHolder.getInstance() == null) {
            return;
        }

        if (!RookieConfigHolder.getInstance().enableLog()) {
            return;
        }
        Log.v(TAG, msg);
    }

    public static void w(String msg) {
        if (RookieConfigHolder.getInstance() == null) {
            return;
        }

        if (!RookieConfigHolder.getInstance().enableLog()) {
            return;
        }
        Log.w(TAG, msg);
    }
}
