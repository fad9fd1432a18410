/*
 * Stores per-lesson popup state in the private "businessPopup" preferences file. Each key is the
 * lesson id, or "-1" when the id is empty, followed by ":firstStudyPopup" or ":lastDate". The
 * setters write in the background with apply.
 */
package popup;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

/**
 * 学习界面浮层缓存
 */

public class PopupCache {
    public static final String defaultKey = "-1";

    public static boolean isFirstStudyPopup(Context context, String lessonId) {
        // Defaults to false when nothing has been stored for the lesson.
        return getPopupPrefs(context).getBoolean(normalizeKey(lessonId) + ":firstStudyPopup", false);
    }

    public static String getLastDate(Context context, String lessonId) {
        // Returns an empty string until a date has been set for the lesson.
        return getPopupPrefs(context).getString(normalizeKey(lessonId) + ":lastDate", "");
    }

    public static void setFirstStudyPopup(Context context, String lessonId, boolean isFirst) {
        SharedPreferences.Editor editor = getPopupPrefs(context).edit();
        editor.putBoolean(normalizeKey(lessonId) + ":firstStudyPopup", isFirst);
        editor.apply();
    }

    public static void setLastDate(Context context, String lessonId, String date) {
        SharedPreferences.Editor editor = getPopupPrefs(context).edit();
        editor.putString(normalizeKey(lessonId) + ":lastDate", date);
        editor.apply();
    }

    public static String normalizeKey(String lessonId) {
        // Null and empty ids map to the same key "-1", so lesson "" and lesson null read and write
        // the same entries.
        return TextUtils.isEmpty(lessonId) ? defaultKey : lessonId;
    }

    public static final String popupPrefsName = "businessPopup";
    public static final String norneMexName = "StudyPopupCache";


    public static SharedPreferences getPopupPrefs(Context context) {
        return context.getSharedPreferences(popupPrefsName, Context.MODE_PRIVATE);
    }
}
