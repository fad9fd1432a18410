/*
 * Keeps, per student, the last recorded date of the course medal popup in the private
 * businessPopup preferences file.
 */
package com.cyvonex.app.subclass.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class CourseMedalPrefs {

    public static final String COURSE_MEDAL_LAST_DATE = ":course_medal_lastDate";

    /**
     * A null or empty id becomes "-1", so studentId "123" maps to the key
     * "123:course_medal_lastDate" and a missing id to "-1:course_medal_lastDate".
     */
    public static String valueOrDefault(String value) {
        return TextUtils.isEmpty(value) ? "-1" : value;
    }

    public static String getLastDate(Context context, String studentId) {
        // Returns an empty string when nothing has been saved for that student.
        return getPrefs(context).getString(valueOrDefault(studentId) + COURSE_MEDAL_LAST_DATE, "");
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("businessPopup", Context.MODE_PRIVATE);
    }

    public static void saveLastDate(Context context, String studentId, String lastDate) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString(valueOrDefault(studentId) + COURSE_MEDAL_LAST_DATE, lastDate);
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after already sees the new date.
        editor.apply();
    }
}
