/*
 * Caches course-entrance data as raw strings (new course info, an AI class list link, entrance and
 * banner content) plus one flag for the math tip, all in a private SharedPreferences file named by
 * the static prefsName. Each getter and setter pair shares one literal key and reopens the file
 * via getPrefs, so the two literals must stay identical. Setters write with apply.
 */
package app.cytalia;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Class Entrance S.P
 *
 */

public class SubClassPrefs {

    public static String prefsName = "sub_class";

    public static void setPrefsName(String prefsName) {
        SubClassPrefs.prefsName = prefsName;
    }

    public static String getPrefsName() {
        return prefsName;
    }

    public static SharedPreferences getPrefs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        return prefs;
    }

    public static String getNewCourseInfo(Context context) {
        // Returns "" when unset; the other two string getters use the same empty default.
        return getPrefs(context).getString("newCourseInfo", "");
    }

    public static void setNewCourseInfo(Context context, String json) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("newCourseInfo", json);
        editor.apply();
    }

    public static String getAiClassListLink(Context context) {
        return getPrefs(context).getString("aiClassListLink", "");
    }

    public static void setAiClassListLink(Context context, String json) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("aiClassListLink", json);
        editor.apply();
    }

    public static String getCourseEnterAndBanner(Context context) {
        return getPrefs(context).getString("courseEnterAndBanner", "");
    }

    public static void setCourseEnterAndBanner(Context context, String json) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("courseEnterAndBanner", json);
        editor.apply();
    }


    public static boolean hasShowMathTip(Context context) {
        // False until setHasShowMathTip records that the tip was shown.
        return getPrefs(context).getBoolean("hasShowMathTip", false);
    }

    public static void setHasShowMathTip(Context context,boolean hasShow) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("hasShowMathTip", hasShow);
        editor.apply();
    }

}
