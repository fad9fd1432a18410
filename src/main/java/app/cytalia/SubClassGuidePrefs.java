/*
 * Keeps one boolean, whether the guide should be shown, in a private SharedPreferences file whose
 * name comes from the mutable static prefsName.
 */
package app.cytalia;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 新手引导显示状态 S.P
 */

public class SubClassGuidePrefs {

    public static String prefsName = "sub_class_guide";

    public static void setPrefsName(String prefsName) {
        SubClassGuidePrefs.prefsName = prefsName;
    }

    public static String getPrefsName() {
        return prefsName;
    }

    public static SharedPreferences getPrefs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs;
    }

    public static boolean isShowGuide(Context context) {
        // Defaults to true, so the guide counts as pending on a fresh install until
        // setShowGuide(context, false) stores otherwise.
        return getPrefs(context).getBoolean("isShowGuide",true);
    }

    public static void setShowGuide(Context context, boolean flag) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("isShowGuide", flag);
        editor.apply();
    }

}
