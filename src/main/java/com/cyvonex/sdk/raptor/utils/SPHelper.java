/*
 * Wraps one private SharedPreferences file of app-wide values behind static getters and setters.
 * init must run first, because every other method dereferences the static reference that only init
 * assigns.
 */
package com.cyvonex.sdk.raptor.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPHelper {
    public static final String HELP_LIST_DATA = "help_list_data";
    public static final String LAST_VISIBLE_TIME = "last_visible_time";
    public static final String HAS_SHOW_GUIDE = "has_show_guide_key";
    private static final String SP_NAME_CONFIG = "live_data_1";
    private static SharedPreferences sp;

    public static void init(Context context) {
        // Only the first call opens the file. Later calls keep the existing instance, whatever
        // context they pass.
        if (sp == null) {
            sp = context.getSharedPreferences(SP_NAME_CONFIG, Context.MODE_PRIVATE);
        }
    }

    public static void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk asynchronously, so a
        // getter sees the new value right away.
        sp.edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        // A missing key yields the default here: empty string, 0 for getInt, false for getBoolean.
        return sp.getString(key, "");
    }

    public static void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static int getInt(String key) {
        return sp.getInt(key, 0);
    }

    public static void putBoolean(String key, Boolean value) {
        // The Boolean argument is unboxed for putBoolean, so passing null throws
        // NullPointerException.
        sp.edit().putBoolean(key, value).apply();
    }

    public static Boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }
}
