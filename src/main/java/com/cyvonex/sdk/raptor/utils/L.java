/*
 * Wraps android.util.Log at info, debug and error level, using the fixed tag unless a tag is
 * passed. Objects are logged through toString, so a null object throws NullPointerException.
 */
package com.cyvonex.sdk.raptor.utils;

import android.util.Log;

public class L {

    public static final boolean DEBUG = true;
    public static final String TAG = "JK";

    public static void i(Object object) {
        Log.i(TAG, object.toString());
    }

    public static void i(String tag, Object object) {
        Log.i(tag, object.toString());
    }

    public static void d(Object object) {
        Log.d(TAG, object.toString());
    }

    public static void d(String tag, Object object) {
        Log.d(tag, object.toString());
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

}
