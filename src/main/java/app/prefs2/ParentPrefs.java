/*
 * Stores whether the notification has been shown, in its own private SharedPreferences file. The
 * file name can be swapped at runtime in the same way as AppPrefs, and the flag reads false until
 * setNotificationShown stores a value.
 */
package app.prefs2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 管理sp的类
 */
public class ParentPrefs {
    public static String parentSettingsName = "parentsettings";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(parentSettingsName, Context.MODE_PRIVATE);
    }

    public static String getParentSettingsName() {
        return parentSettingsName;
    }

    public static boolean isNotificationShown(Context context) {
        return getPrefs(context).getBoolean("isNotificationShown", false);
    }

    public static void setNotificationShown(Context context, boolean show) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("isNotificationShown", show);
        editor.apply();
    }

    /**
     * After the name changes, reads look in the new file, where the flag starts as false again
     * even if it was set in the old one.
     */
    public static void setParentSettingsName(String parentSettingsName) {
        ParentPrefs.parentSettingsName = parentSettingsName;
    }

}
