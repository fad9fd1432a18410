/*
 * Reports whether an activity is resumed by reading Activity's private mResumed flag through
 * reflection, treating null or finishing activities as not resumed.
 */
package app.ui2;

import android.app.Activity;

import java.lang.reflect.Field;

public class ActivityUtils {
    public static boolean isActivityResumed(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        try {
            Field field = Activity.class.getDeclaredField("mResumed");
            field.setAccessible(true);
            return (boolean) field.get(activity);
        } catch (Exception e) {
            // If the reflective read fails, a live, non-finishing activity is assumed resumed.
            return true;
        }
    }
}
