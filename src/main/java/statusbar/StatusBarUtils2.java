/*
 * Works straight on an Activity's window, and each method does nothing for a null activity or an
 * Android version without the feature. setTranslucent and setLightMode do the work, and the other
 * setters are further names for them. In the dark-text and dark-mode names the boolean means dark
 * text, which is the same as light mode.
 */
package statusbar;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar colour, translucency and text colour of a page.
 */
public class StatusBarUtils2 {

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // Looks up the platform's own dimension by name in the system resources, so no context is
        // needed; the result is 0 when the device has no such resource.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static void prepareStatusBar(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // Same steps as StatusBarUtils.prepare: no translucent scrim, and the window draws the bar
        // background itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // Without the draw-backgrounds flag, the colour set next would not be drawn.
        prepareStatusBar(activity);
        activity.getWindow().setStatusBarColor(color);
    }

    /**
     * Lays the page out under the status bar, whose colour becomes transparent; false undoes it.
     */
    public static void setTranslucent(Activity activity, boolean translucent) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // LAYOUT_FULLSCREEN draws content under the bar, and LAYOUT_STABLE keeps the insets
        // constant when bars show or hide.
        int layout = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (translucent) {
            decor.setSystemUiVisibility(flags | layout);
            setStatusBarColor(activity, Color.TRANSPARENT);
        } else {
            // False clears only the two layout flags and leaves the bar colour as it was.
            decor.setSystemUiVisibility(flags & ~layout);
        }
    }

    public static void setTranslucentStatus(Activity activity, boolean translucent) {
        setTranslucent(activity, translucent);
    }

    public static void setStatusBarTranslucent(Activity activity, boolean translucent) {
        setTranslucent(activity, translucent);
    }

    /**
     * Same as setTranslucent, so no bars are hidden.
     */
    public static void setImmersive(Activity activity, boolean immersive) {
        setTranslucent(activity, immersive);
    }

    /**
     * Light mode: a light status bar with dark text and icons.
     */
    public static void setLightMode(Activity activity, boolean light) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (light) {
            // LIGHT_STATUS_BAR makes the system draw dark icons and text over a light bar, and the
            // other flags are kept.
            decor.setSystemUiVisibility(flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            decor.setSystemUiVisibility(flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void setLightStatusBar(Activity activity, boolean light) {
        setLightMode(activity, light);
    }

    public static void setStatusBarLightMode(Activity activity, boolean light) {
        setLightMode(activity, light);
    }

    /**
     * dark set to true sets the light-status-bar flag, so the text turns dark.
     */
    public static void setDarkText(Activity activity, boolean dark) {
        setLightMode(activity, dark);
    }

    public static void setStatusBarDarkFont(Activity activity, boolean dark) {
        setLightMode(activity, dark);
    }

    /**
     * As with the other dark names, true gives dark text.
     */
    public static void setStatusBarDarkMode(Activity activity, boolean dark) {
        setLightMode(activity, dark);
    }

    public static void setStatusBarMode(Activity activity, boolean dark) {
        setLightMode(activity, dark);
    }
}
