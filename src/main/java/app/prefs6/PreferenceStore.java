/*
 * Static typed accessors over one private preferences file. Every call reopens the file through
 * the application context, and writes use apply, so setters return before the disk write.
 */
package app.prefs6;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own flags in the "app" preferences file: first launch, and the crash kept for the next
 * start's usage report.
 */
public class PreferenceStore {
    private static final String NAME = "app";
    private static final String KEY_FIRST_LAUNCH = "isAppFirstLaunch";
    private static final String KEY_CRASH_TIME = "crashTime";
    private static final String KEY_ERROR_STACK = "errorStack";

    private static SharedPreferences prefs(Context context) {
        // Going through getApplicationContext means any Context, including a short-lived one,
        // opens the same app-wide file.
        return context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static boolean isFirstLaunch(Context context) {
        // Defaults to true, so a fresh install reads as a first launch until setFirstLaunch(false)
        // has been written.
        return prefs(context).getBoolean(KEY_FIRST_LAUNCH, true);
    }

    public static void setFirstLaunch(Context context, boolean firstLaunch) {
        prefs(context).edit().putBoolean(KEY_FIRST_LAUNCH, firstLaunch).apply();
    }

    public static long getCrashTime(Context context) {
        // Callers get 0 here, and "" from getErrorStack, when no crash was ever saved.
        return prefs(context).getLong(KEY_CRASH_TIME, 0L);
    }

    public static void setCrashTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_CRASH_TIME, time).apply();
    }

    public static String getErrorStack(Context context) {
        return prefs(context).getString(KEY_ERROR_STACK, "");
    }

    public static void setErrorStack(Context context, String stack) {
        prefs(context).edit().putString(KEY_ERROR_STACK, stack).apply();
    }
}
