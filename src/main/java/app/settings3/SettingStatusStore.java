/*
 * Persists one boolean under "status" in a private preferences file. It reads as false until first
 * set, and setStatus writes in the background through apply.
 */
package app.settings3;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps whether the teacher may see the child's wonderful videos (the authorization switch of
 * the settings screen) in its own preferences file.
 */
public class SettingStatusStore {

    /**
     * Not final: reassigning it moves later reads and writes to another file.
     */
    public static String prefsName = "settingStatus";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static boolean getStatus(Context context) {
        return getPrefs(context).getBoolean("status", false);
    }

    public static void setStatus(Context context, boolean status) {
        getPrefs(context).edit().putBoolean("status", status).apply();
    }
}
