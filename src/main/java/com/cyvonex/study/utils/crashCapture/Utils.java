/*
 * Null-safe helpers: a null CharSequence counts as empty and is equal only to another null.
 */
package com.cyvonex.study.utils.crashCapture;

import android.util.Log;

/**
 * Small helpers of the CSV log writers (tag checks and the priority's name).
 */
final class Utils {

    private Utils() {
    }

    static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    static boolean equals(CharSequence a, CharSequence b) {
        if (a == b) return true;
        if (a == null || b == null) return false;
        // Compares contents through toString, so a String and a StringBuilder holding the same
        // characters are equal.
        return a.toString().equals(b.toString());
    }

    static String logLevel(int priority) {
        switch (priority) {
            case Log.VERBOSE: return "VERBOSE";
            case Log.DEBUG: return "DEBUG";
            case Log.INFO: return "INFO";
            case Log.WARN: return "WARN";
            case Log.ERROR: return "ERROR";
            case Log.ASSERT: return "ASSERT";
            // Any priority outside the six Log levels gives UNKNOWN instead of failing.
            default: return "UNKNOWN";
        }
    }
}
