/*
 * Typed getters and setters for three string keys, each reopening the private file named by
 * userPrefsName on every call. Reads fall back to the empty string for a key never written. Writes
 * use apply, so they return before the disk write finishes.
 */
package app.prefs4;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's preferences file: parent id, current student and the parent's cookies.
 * Cleared together with the parent and config files when the user revokes the agreement.
 */
public class UserPrefs {
    /**
     * Public and mutable. Changing it sends every later call to another file and leaves the data
     * in the old one untouched.
     */
    public static String userPrefsName = "user";

    private static final String KEY_PARENT_ID = "parent_id";
    private static final String KEY_CURRENT_STUDENT_ID = "current_student_id";
    private static final String KEY_PARENT_COOKIE = "parent_cookie";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(userPrefsName, Context.MODE_PRIVATE);
    }

    public static void setParentId(Context context, String parentId) {
        getPrefs(context).edit().putString(KEY_PARENT_ID, parentId).apply();
    }

    public static String getParentId(Context context) {
        return getPrefs(context).getString(KEY_PARENT_ID, "");
    }

    public static void setCurrentStudentId(Context context, String studentId) {
        getPrefs(context).edit().putString(KEY_CURRENT_STUDENT_ID, studentId).apply();
    }

    public static String getCurrentStudentId(Context context) {
        return getPrefs(context).getString(KEY_CURRENT_STUDENT_ID, "");
    }

    /**
     * The parent's cookies, Base64-encoded JSON as PreferenceDecoder reads it; "" when none.
     */
    public static String getParentCookie(Context context) {
        return getPrefs(context).getString(KEY_PARENT_COOKIE, "");
    }

    /**
     * The value is stored exactly as given, with no encoding here, so callers must pass it already
     * in the form getParentCookie describes.
     */
    public static void setParentCookie(Context context, String parentCookie) {
        getPrefs(context).edit().putString(KEY_PARENT_COOKIE, parentCookie).apply();
    }
}
