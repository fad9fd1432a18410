/*
 * Wraps one shared SharedPreferences instance for classroom playback settings behind static put
 * and get helpers. init must run before any of them: they all dereference the static prefs field
 * and throw NullPointerException while it is null.
 */
package app.playback3;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 课堂回放S.P
 *
 */
public class PlaybackPrefs {

    public static final String SP_GUIDE = "sp_guide_changeWindow";
    public static final String PLAYBACK_PREFS_NAME = "classroom_playback_1v1";
    public static SharedPreferences prefs;

    public static void init(Context context) {
        // Only the first call opens the file; later calls keep the existing instance, whatever
        // context they pass.
        if (prefs == null) {
            prefs = context.getSharedPreferences(PLAYBACK_PREFS_NAME, Context.MODE_PRIVATE);
        }
    }

    public static void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return prefs.getString(key, "");
    }

    public static void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }

    public static int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    public static void putBoolean(String key, Boolean value) {
        // The Boolean is unboxed, so passing null throws NullPointerException.
        prefs.edit().putBoolean(key, value).apply();
    }

    public static Boolean getFlag(String key) {
        return prefs.getBoolean(key, false);
    }

    public static Boolean getFlagDefaultTrue(String key) {
        return prefs.getBoolean(key, true);
    }
}
