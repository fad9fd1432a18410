/*
 * Holds the font version the host app sets and offers size helpers for tips and popups. The
 * conversion and size methods are aliases of DensityUtils and all round the same way; the font
 * field is read back through getFont.
 */
package com.melderio.cyvonex.engine.utils;

import android.content.Context;

/**
 * Sizes for tips and popups, and the font version the screens inflate with.
 */
public class TipsManager {

    /**
     * Font version set by the host app; null or empty means the system font.
     */
    public static String font;

    /**
     * Returns the field as set, with no default; FontManager.setViewFont skips the view when given
     * null or an empty version, so the view keeps its typeface.
     */
    public static String getFont() {
        return font;
    }

    /**
     * All four dp conversions below give the same value: 10dp at density 3 gives 30px.
     */
    public static int dp2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int toPx(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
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
