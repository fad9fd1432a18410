/*
 * Gives screen sizes, status bar sizes and screen-size classes, and switches a window's status bar
 * and full-screen flags. Size and conversion methods delegate to DensityUtils; the size classes
 * read the system configuration; the window methods change the given window's flags directly.
 */
package com.melderio.cyvonex.engine.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.WindowManager;

/**
 * Screen sizes and classes: compact (smallest width under 600dp, a phone) and small (width under
 * 360dp).
 */
public class ScreenUtils {

    public static int dpToPx(Context context, float dp) {
        return DensityUtils.dp2px(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return DensityUtils.metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return DensityUtils.metrics(context).heightPixels;
    }

    /**
     * {width, height} in pixels.
     */
    public static int[] getScreenSize(Context context) {
        return new int[]{getScreenWidth(context), getScreenHeight(context)};
    }

    public static int getStatusBarHeight(Context context) {
        return DensityUtils.statusBarHeight(context);
    }

    /**
     * Without a context, the height is read from the system resources.
     */
    public static int getStatusBarHeight() {
        return DensityUtils.statusBarHeight(null);
    }

    /**
     * Resource id of the platform status bar height, or 0 when it is not defined; pass it to
     * getStatusBarHeight(Context, int).
     */
    public static int getStatusBarResId(Context context) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return resources.getIdentifier("status_bar_height", "dimen", "android");
    }

    /**
     * Looking the id up once and reusing it skips the name lookup on later calls; a zero or
     * negative id gives 0.
     */
    public static int getStatusBarHeight(Context context, int resId) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return resId > 0 ? resources.getDimensionPixelSize(resId) : 0;
    }

    public static boolean isCompactScreen() {
        // Uses the system configuration, not the context's, so it does not reflect configuration
        // overrides a context may carry.
        Configuration configuration = Resources.getSystem().getConfiguration();
        // smallestScreenWidthDp does not change with orientation, so a phone stays compact in
        // landscape too.
        return configuration.smallestScreenWidthDp < 600;
    }

    public static boolean isSmallScreen() {
        Configuration configuration = Resources.getSystem().getConfiguration();
        // screenWidthDp is the width in the current orientation, so the same device can be small
        // in portrait and not in landscape.
        return configuration.screenWidthDp < 360;
    }

    /**
     * Lets the window draw under a transparent status bar.
     */
    public static void setStatusBarTranslucent(android.view.Window window) {
        if (window == null) {
            return;
        }
        // setStatusBarColor only takes effect while the window draws its own system bar
        // backgrounds.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
        // LAYOUT_FULLSCREEN lets content extend under the status bar; LAYOUT_STABLE keeps the
        // layout insets steady when bars show or hide.
        window.getDecorView().setSystemUiVisibility(android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Switches the activity's window in (true) or out of (false) full screen.
     */
    public static void update(Activity activity, boolean fullScreen) {
        // A missing activity or window makes the call do nothing.
        if (activity == null || activity.getWindow() == null) {
            return;
        }
        if (fullScreen) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
