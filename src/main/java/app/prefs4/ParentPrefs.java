/*
 * Each getter and setter reopens the file under the current prefsName, so setPrefsName must run
 * first to reach a given parent's file. Setters write with apply, so later reads see the value at
 * once while the disk write finishes in the background.
 */
package app.prefs4;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The parent's preferences file: the students of the account (ids, infos and cookies, the lists
 * Base64-encoded as PreferenceListHelper keeps them). Its name carries the parent id
 * (EmailUtils.replaceEmailDomain), so each parent on the device has a file of its own.
 */
public class ParentPrefs {
    /**
     * Static and shared by every caller. Until setPrefsName runs, all reads and writes go to the
     * file named "parent".
     */
    private static String prefsName = "parent";

    private static final String KEY_STUDENT_IDS = "student_ids";
    private static final String KEY_STUDENT_INFO_LIST = "student_info_list";
    private static final String KEY_STUDENT_COOKIE_LIST = "student_cookie_list";

    public static String getPrefsName() {
        return prefsName;
    }

    /**
     * Changing the name does not move or copy stored data; the old file stays as it was.
     */
    public static void setPrefsName(String name) {
        prefsName = name;
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static void setStudentIds(Context context, String studentIds) {
        getPrefs(context).edit().putString(KEY_STUDENT_IDS, studentIds).apply();
    }

    public static String getStudentIds(Context context) {
        // All three getters fall back to the empty string when their key was never written.
        return getPrefs(context).getString(KEY_STUDENT_IDS, "");
    }

    public static void setStudentInfoList(Context context, String studentInfoList) {
        getPrefs(context).edit().putString(KEY_STUDENT_INFO_LIST, studentInfoList).apply();
    }

    public static String getStudentInfoList(Context context) {
        return getPrefs(context).getString(KEY_STUDENT_INFO_LIST, "");
    }

    public static void setStudentCookieList(Context context, String studentCookieList) {
        getPrefs(context).edit().putString(KEY_STUDENT_COOKIE_LIST, studentCookieList).apply();
    }

    public static String getStudentCookieList(Context context) {
        return getPrefs(context).getString(KEY_STUDENT_COOKIE_LIST, "");
    }
}
