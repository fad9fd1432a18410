/*
 * Static helpers that convert dp to pixels, read the real display size through the activity's
 * window manager, and tell whether a context still leads to a live activity. isActiveActivity
 * unwraps the context and then uses isDestroyedActivity, so both share one definition of a dead
 * activity.
 */
package cn.com.cyvonex.lightning.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.DisplayMetrics;

/** Sizes of the room's screen (with the navigation bar's area) and the state of its activity. */
public class DisplayUtils {

    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of down: at density
        // 2.75, 10 dp gives 27.5 + 0.5 = 28.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The screen's full width, the area of a hidden navigation bar included. */
    public static int getHasVirtualKeyWidth(Activity activity) {
        return realMetrics(activity).widthPixels;
    }

    /** The screen's full height, the area of a hidden navigation bar included. */
    public static int getHasVirtualKeyHeight(Activity activity) {
        return realMetrics(activity).heightPixels;
    }

    private static DisplayMetrics realMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics counts the whole display, system bar areas included, while getMetrics
        // would leave them out.
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    /** True while the context's activity is neither finishing nor destroyed. */
    public static boolean isActiveActivity(Context context) {
        // Activity is itself a ContextWrapper, so the loop stops there; wrappers such as theme
        // wrappers are peeled until an Activity or a non-wrapper is reached.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        // A context that never leads to an Activity, such as the application context, gives false.
        return context instanceof Activity && !isDestroyedActivity((Activity) context);
    }

    public static boolean isDestroyedActivity(Activity activity) {
        // A null activity counts as destroyed, so callers need no null check of their own.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }
}
