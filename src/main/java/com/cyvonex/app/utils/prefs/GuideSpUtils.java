/*
 * Reads and writes an int under the caller's key in the private "guide" preferences; an unknown
 * key reads 0, and apply updates memory at once, so a get right after a set already sees the new
 * count.
 */
package com.cyvonex.app.utils.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.context.AppContext;

/**
 * Counts kept per guide in the "guide" preferences.
 */
public class GuideSpUtils {
    private static final String PREFS_NAME = "guide";

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int getGuideCount(String key) {
        return prefs().getInt(key, 0);
    }

    public static void setGuideCount(String key, int count) {
        prefs().edit().putInt(key, count).apply();
    }
}
