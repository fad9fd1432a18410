/*
 * Each method reads the display metrics afresh from the given context, so nothing is cached.
 */
package com.cyvonex.sdk.raptor.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The classroom's sizes: dp to pixels with the screen's density, and the screen's size in pixels.
 */
public class DensityUtil {

    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds to the nearest pixel for positive values: 10 dp at
        // density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dp * density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }
}
