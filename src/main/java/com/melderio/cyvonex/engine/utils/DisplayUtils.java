/*
 * Wraps DensityUtils so callers can convert dp and px and read screen and status bar sizes.
 */
package com.melderio.cyvonex.engine.utils;

import android.content.Context;

/**
 * Display sizes and dp / px conversions.
 */
public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int px2dp(Context context, float px) {
        // Inverse of dp2px with the same half-up rounding: 100px at density 3 is 33.33, plus 0.5
        // gives 33.83, truncated to 33.
        return (int) (px / DensityUtils.density(context) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return DensityUtils.metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return DensityUtils.metrics(context).heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        return DensityUtils.statusBarHeight(context);
    }
}
