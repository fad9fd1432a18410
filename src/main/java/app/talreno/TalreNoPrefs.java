/*
 * Stores a class list string, a set of lesson ids and one boolean flag in a SharedPreferences file
 * named by a mutable static field. Each value has one getter and setter pair.
 */
package app.talreno;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;

public class TalreNoPrefs {

    /**
     * Changing this through setPrefsName points all later calls at a different file; values in the
     * old file are not carried over.
     */
    public static String prefsName = "finish_class";

    private static final String classlist = "classList";
    private static final String closedRemindWithClassId = "closedRemindWithLessonId";
    private static final String shouFixTeacher = "hasShowFixTeacher";

    public static String getPrefsName() {
        return prefsName;
    }

    public static void setPrefsName(String prefsName) {
        TalreNoPrefs.prefsName = prefsName;
    }


    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static String getClassList(Context context) {
        SharedPreferences prefs = getPrefs(context);
        // Returns an empty string when nothing has been saved.
        return prefs.getString(classlist, "");
    }

    public static void setClassList(Context context, String classList) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(classlist, classList);
        editor.apply();
    }

    public static Set<String> getClosedRemindLessonIds(Context context) {
        SharedPreferences prefs = getPrefs(context);
        // Returns null, not an empty set, when nothing has been saved. The returned set must not
        // be changed in place, so copy it before adding ids and passing it back to
        // setClosedRemindLessonIds.
        return prefs.getStringSet(closedRemindWithClassId, null);
    }

    public static void setClosedRemindLessonIds(Context context, Set<String> set) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putStringSet(closedRemindWithClassId, set);
        editor.apply();
    }

    public static boolean hasShownFixTeacher(Context context) {
        SharedPreferences prefs = getPrefs(context);
        // Stays false until setHasShownFixTeacher stores true.
        return prefs.getBoolean(shouFixTeacher, false);
    }

    public static void setHasShownFixTeacher(Context context, boolean flag) {
        SharedPreferences pre = getPrefs(context);
        SharedPreferences.Editor edit = pre.edit();
        edit.putBoolean(shouFixTeacher, flag);
        edit.apply();
    }
}
