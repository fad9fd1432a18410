/*
 * Opens the private SharedPreferences file named by configPrefsName. Because that field is public
 * and mutable, each call opens whatever name it holds at that moment.
 */
package app.prefs4;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's config preferences file (settings the app keeps apart from the user and parent
 * files); cleared together with them when the user revokes the agreement.
 */
public class ConfigPrefs {
    public static String configPrefsName = "config";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(configPrefsName, Context.MODE_PRIVATE);
    }
}
