/*
 * Reads and writes keys in one private preferences file named by PREFS_NAME. Every call opens the
 * file through prefs(), which prefers the passed context and otherwise uses AppConfig's app
 * context. Callers may therefore pass null when that app context is set.
 */
package app.common2;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's shared preferences file; the *Sync writers commit before returning. */
public class PrefsUtils {
    public static final String PREFS_NAME = "app_common_prefs";

    private static SharedPreferences prefs(Context context) {
        Context c = context != null ? context : AppConfig.getAppContext();
        return c.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putStringSync(Context context, String key, String value) {
        // commit() blocks until the write finishes, unlike apply(), so the value has been written
        // when this method returns.
        prefs(context).edit().putString(key, value).commit();
    }

    public static void putBooleanSync(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).commit();
    }
}
