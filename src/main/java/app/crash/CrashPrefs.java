/*
 * Wraps one SharedPreferences file, whose name sits in a mutable static field, and stores the
 * crash list string under a single key.
 */
package app.crash;

import android.content.Context;
import android.content.SharedPreferences;

public class CrashPrefs {
    /**
     * Changing this through setPrefsName sends every later read and write to another file; records
     * already saved stay in the old one.
     */
    public static String prefsName = "crash";

    private static final String CRASH_LIST_KEY = "crashList";

    public static String getPrefsName() {
        return prefsName;
    }

    public static void setPrefsName(String name) {
        CrashPrefs.prefsName = name;
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static String getCrashListJson(Context context) {
        SharedPreferences prefs = getPrefs(context);
        // A missing key returns an empty string, which the crash list parser treats as no list.
        return prefs.getString(CRASH_LIST_KEY, "");
    }

    public static void saveCrashListJson(Context context, String json) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(CRASH_LIST_KEY, json);
        // apply updates the in-memory value at once and writes to disk asynchronously.
        editor.apply();
    }
}
