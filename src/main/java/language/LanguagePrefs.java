/*
 * Reads and writes integer settings in a private SharedPreferences file, opened lazily on first
 * use and cached in a static field shared by every caller.
 */
package language;

import android.content.Context;
import android.content.SharedPreferences;


public class LanguagePrefs {
    public static SharedPreferences preferences;
    public static final String PREF_NAME = "language_sharepre";

    public static int getInt(Context context, String key, int default_value) {
        // Every accessor calls this first, so preferences is set before it is used.
        initPreferences(context);
        return preferences.getInt(key, default_value);
    }

    public static void initPreferences(Context context) {
        if(preferences == null) {
            preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
    }


    public static void putInt(Context context, String key, int value) {
        initPreferences(context);
        // apply() writes to disk asynchronously, but the new value is visible to getInt at once.
        preferences.edit().putInt(key, value).apply();
    }
}
