/*
 * Static logging wrappers around android.util.Log that take a tag or use the default tag "ppt".
 * Every method checks the compile-time DEBUG flag first, so with it false no message is built or
 * written. The argument's toString() is taken only inside that check.
 */
package com.cyvonex.sdk.falcon.ppt.utils;

import android.util.Log;

public class L {


    /**
     * Constant false, so every method below returns without logging; set it to true to enable
     * output.
     */
    public static final boolean DEBUG = false;

    public static final String TAG = "ppt";

    /**
     * The parameter TAG shadows the class constant, so these overloads log under the caller's tag.
     */
    public static void d(String TAG, Object object) {
        if (DEBUG) {
            Log.d(TAG, object.toString());
        }
    }

    public static void i(String TAG, Object object) {
        if (DEBUG) {
            Log.i(TAG, object.toString());
        }
    }

    public static void e(String TAG, Object object) {
        if (DEBUG) {
            Log.e(TAG, object.toString());
        }
    }

    public static void w(String TAG, Object object) {
        if (DEBUG) {
            Log.w(TAG, object.toString());
        }
    }

    public static void v(String TAG, Object object) {
        if (DEBUG) {
            Log.e(TAG, object.toString());
        }
    }

    /**
     * The single-argument overloads always log under the class TAG "ppt".
     */
    public static void d(Object object) {
        if (DEBUG) {
            Log.d(TAG, object.toString());
        }
    }

    public static void i(Object object) {
        if (DEBUG) {
            Log.i(TAG, object.toString());
        }
    }

    public static void e(Object object) {
        if (DEBUG) {
            Log.e(TAG, object.toString());
        }
    }

    public static void w(Object object) {
        if (DEBUG) {
            Log.w(TAG, object.toString());
        }
    }

    public static void v(Object object) {
        if (DEBUG) {
            Log.e(TAG, object.toString());
        }
    }
}
