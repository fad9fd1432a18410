/*
 * Stores the recent lesson list as one string under "recentLessonList" in a private preferences
 * file. The file is named by a static field that setRecentLessonsName can change for all later
 * calls.
 */
package widget;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * describe : 最近课程列表
 */
public class RecentLessons {
    public static String recentLessonsName = "widgets_recent_lessons";

    public static String getRecentLessonsName() {
        return recentLessonsName;
    }

    public static void setRecentLessonsName(String recentLessonsName) {
        RecentLessons.recentLessonsName = recentLessonsName;
    }

    public static SharedPreferences getRecentPrefs(Context context) {
        return context.getSharedPreferences(getRecentLessonsName(), Context.MODE_PRIVATE);
    }

    public static String getRecentLessonList(Context context) {
        // Returns an empty string when no list has been stored.
        return getRecentPrefs(context).getString("recentLessonList", "");
    }

    public static void setRecentLessonList(Context context, String lessonList) {
        final SharedPreferences.Editor editor = getRecentPrefs(context).edit();
        editor.putString("recentLessonList", lessonList);
        // apply writes to disk in the background, but a later getRecentLessonList in the same
        // process already sees the new value.
        editor.apply();
    }
}
