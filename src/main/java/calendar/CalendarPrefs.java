/*
 * Keeps one private SharedPreferences file, whose name comes from a mutable static on every call,
 * and stores a single boolean recording whether a course calendar has been pulled.
 */
package calendar;

import android.content.Context;
import android.content.SharedPreferences;

public class CalendarPrefs {
    /**
     * Changing this through setPrefsName points every later getPrefs call at a different file, so
     * a flag written earlier stays in the old file and reads as false afterwards.
     */
    public static String prefsName = "LibCalendar";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
    }

    public static String getPrefsName() {
        return prefsName;
    }

    public static void setPrefsName(String name) {
        prefsName = name;
    }

    public static boolean hasPulledCourseCalendar(Context context) {
        // Reads false when the key has never been written.
        return getPrefs(context).getBoolean("hasPullCourseCalendar", false);
    }

    public static void setPulledCourseCalendar(Context context, boolean pulled) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("hasPullCourseCalendar", pulled);
        // apply updates the in-memory copy at once and writes to disk in the background, so a read
        // made right after this call already sees the new value.
        editor.apply();
    }
}
