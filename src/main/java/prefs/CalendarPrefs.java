/*
 * Reads and writes three values of the private "schedule" preferences file through static methods
 * that each take a Context. When a key has never been written, each getter falls back to the
 * ScheduleCache static field of the same name, so a fresh install starts from those values.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.cyvonex.schedule.preferences.ScheduleCache;

/**
 * The schedule screen's preferences ({@link ScheduleCache}, file "schedule"): the guide version
 * already shown, when the calendar-sync prompt first could show and when it last showed.
 */
public class CalendarPrefs {
    private static final String NAME = "schedule";

    /**
     * The file is fetched on every call, and MODE_PRIVATE keeps it readable only by this app.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static int getGuideVersion(Context context) {
        return prefs(context).getInt("showedGuideVersion", ScheduleCache.showedGuideVersion);
    }

    public static void setGuideVersion(Context context, int version) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // get right after a set already sees the new value.
        prefs(context).edit().putInt("showedGuideVersion", version).apply();
    }

    public static long getFirstOpenTime(Context context) {
        return prefs(context).getLong("firstShowTime", ScheduleCache.firstShowTime);
    }

    public static void setFirstOpenTime(Context context, long time) {
        prefs(context).edit().putLong("firstShowTime", time).apply();
    }

    public static long getLastPopupTime(Context context) {
        return prefs(context).getLong("lastShowRemindOpenCouserToCalendar", ScheduleCache.lastShowRemindOpenCouserToCalendar);
    }

    public static void setLastPopupTime(Context context, long time) {
        prefs(context).edit().putLong("lastShowRemindOpenCouserToCalendar", time).apply();
    }
}
