/*
 * Stores the reminder list as one JSON string under "remindList" in a private shared-preferences
 * file. The file is named "courseRemind" unless setPrefsName changes it.
 */
package calendar.remind;

import android.content.Context;
import android.content.SharedPreferences;

public class RemindPrefs {

    public static String PREFS_NAME = "courseRemind";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only calls made after the change use the new file; data in the old file is not moved.
     */
    public static void setPrefsName(String PREFS_NAME) {
        RemindPrefs.PREFS_NAME = PREFS_NAME;
    }

    public static String getRemindListJson(Context context) {
        // Returns an empty string when nothing has been saved.
        return getPrefs(context).getString("remindList", "");
    }

    public static void saveRemindListJson(Context context, String jsonString) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("remindList", jsonString);
        editor.apply();
    }

    public static String getPrefsName() {
        return PREFS_NAME;
    }
}
