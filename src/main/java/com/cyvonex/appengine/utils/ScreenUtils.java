/*
 * Converts between dp and pixels and reports the screen height, the visible window height and the
 * status bar height. Every size lookup takes the given context, else the application context, else
 * an empty DisplayMetrics. A null context therefore never throws here, but it may give zeros.
 */
package com.cyvonex.appengine.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;

/** Screen sizes and dp/px conversion. */
public class ScreenUtils {

    private static DisplayMetrics metrics(Context context) {
        Context c = context != null ? context : ApplicationHelper.getAppContext();
        // An empty DisplayMetrics makes the conversions below see density 0 and the sizes below
        // see 0.
        return c == null ? new DisplayMetrics() : c.getResources().getDisplayMetrics();
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5
        // + 0.5, which truncates to 28 px.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int px2dip(Context context, float px) {
        float density = metrics(context).density;
        // Density 0, from the empty metrics, returns px unchanged instead of dividing by zero. 100
        // px at density 3 gives 33.3 + 0.5, which truncates to 33.
        return density == 0 ? (int) px : (int) (px / density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** Height of the activity's visible window area, else the screen height. */
    public static int getAppScreenHeight(Context context) {
        if (context instanceof Activity) {
            Rect rect = new Rect();
            ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            // The visible frame can be empty before layout, and then the full screen height is
            // used.
            if (rect.height() > 0) {
                return rect.height();
            }
        }
        return getScreenHeight(context);
    }

    public static int getStatusHeight(Context context) {
        if (context == null) {
            return 0;
        }
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // Looks up the platform's status_bar_height dimension by name and gives 0 when it is not
        // found.
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
