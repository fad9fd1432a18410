/*
 * Logging facade in which all d, v, i, w and e methods have empty bodies, so every call does
 * nothing whatever DEBUG or the tag says, and the message is not converted to a string.
 */
package com.cyvonex.sdk.utils;

public class L {
    public static final String TAG = "jksdk";
    public static final boolean DEBUG = false;

    public static void d(Object msg) {
    }

    public static void d(String tag, Object msg) {
    }

    public static void v(Object msg) {
    }

    public static void v(String tag, Object msg) {
    }

    public static void i(Object msg) {
    }

    public static void i(String tag, Object msg) {
    }

    public static void w(Object msg) {
    }

    public static void w(String tag, Object msg) {
    }

    public static void e(Object msg) {
    }

    public static void e(String tag, Object msg) {
    }
}
