/*
 * Reads display metrics and the status bar height from a context's resources, falling back to
 * system resources when the context is null. The other size helpers in this package delegate to
 * these methods.
 */
package com.melderio.cyvonex.engine.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp / px conversions and screen sizes from the context's display metrics.
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        // Adds 0.5 before truncating to round to the nearest pixel: 10dp at density 2.75 is 27.5,
        // then 28.0, giving 28; for negative dp the truncation rounds toward zero instead.
        return (int) (dp * density(context) + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    static float density(Context context) {
        return metrics(context).density;
    }

    static DisplayMetrics metrics(Context context) {
        // A null context uses the system resources, so callers without a context still get device
        // metrics.
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return resources.getDisplayMetrics();
    }

    static int statusBarHeight(Context context) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        // Looks up the platform's status bar dimension by name; getIdentifier returns 0 when it
        // does not exist.
        int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
        // No such resource gives a height of 0 instead of an exception.
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }
}
