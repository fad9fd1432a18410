/*
 * Stores three values in a private SharedPreferences file named by a mutable static field: a
 * boolean trigger flag and two strings, the studying card list and an id list. Each access reads
 * the current file name, so setPrefsName moves every later access to another file. Missing strings
 * read as empty and a missing flag reads as false.
 */
package app.prefs3;

import android.content.Context;
import android.content.SharedPreferences;

public class StudyingPrefs {
    public static String prefsName = "studing_page";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static String getPrefsName() {
        return prefsName;
    }

    public static void setPrefsName(String prefsName) {
        StudyingPrefs.prefsName = prefsName;
    }


    public static boolean isTrackParentCenterTrigger(Context context) {
        return getPrefs(context).getBoolean("isTrackParentCenterTrigger", false);
    }

    public static void setTrackParentCenterTrigger(Context context, boolean isTrackParentCenterTrigger) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("isTrackParentCenterTrigger", isTrackParentCenterTrigger);
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // read right afterwards already returns the new value.
        editor.apply();
    }

    public static String getStudingCardList(Context context) {
        return getPrefs(context).getString("studingCardList", "");
    }

    public static void setStudingCardList(Context context, String studingCardList) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("studingCardList", studingCardList);
        editor.apply();
    }

    public static String getOcIdList(Context context) {
        return getPrefs(context).getString("ocIdList", "");
    }

    public static void setOcIdList(Context context, String ocIdList) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("ocIdList", ocIdList);
        editor.apply();
    }
}
