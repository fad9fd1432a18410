/*
 * Reads and writes the user-protocol agreement flag in a private shared-preferences file. The file
 * name is a mutable static, "guide" unless changed.
 */
package app.config6;

import android.content.Context;
import android.content.SharedPreferences;

public class GuidePrefs {
    public static String prefsName = "guide";

    public static SharedPreferences getPrefs(Context context) {
        // The file is looked up from the current name on each call, so after setPrefsName, later
        // reads and writes use the new file.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static String getPrefsName() {
        return prefsName;
    }

    public static void setPrefsName(String prefsName) {
        GuidePrefs.prefsName = prefsName;
    }

    public static boolean isAgreeUserProtocol(Context context) {
        // Defaults to false when the flag was never stored.
        return getPrefs(context).getBoolean("isAgreeUserProtocol", false);
    }

    public static void setAgreeUserProtocol(Context context, boolean isAgree) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isAgreeUserProtocol", isAgree);
        // apply writes to disk in the background, but the next read sees the new value at once.
        editor.apply();
    }

}
