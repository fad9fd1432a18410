/*
 * Stores one booking card per user as Gson JSON under "course_card_" plus the uid; reading returns
 * null when nothing was saved or the stored JSON no longer parses.
 */
package cache;

import android.content.Context;

import com.google.gson.Gson;
import com.cyvonex.app.subclass.net.bean.CourseCardBean;

/**
 * The course tab's last booking card per user, kept as JSON in shared preferences.
 */
public class CourseCardCache {
    private static final String PREFS = "subclass_course_card_cache";

    public static void saveCourseCard(Context context, String uid, CourseCardBean card) {
        // A null uid still builds a key, "course_card_null", through string concatenation.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("course_card_" + uid, new Gson().toJson(card)).apply();
    }

    public static CourseCardBean readCourseCard(Context context, String uid) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("course_card_" + uid, null);
        if (json == null) return null;
        try {
            return new Gson().fromJson(json, CourseCardBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
