/*
 * Changes the status bar's look through window flags and the decor view's system UI visibility
 * bits. The light-mode and full-screen methods read the current bits and set or clear only their
 * own, so calling one does not undo the other.
 */
package cn.com.cyvonex.engine.suits.vkloginui.utils;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar helpers for the login screens: colour, light (dark-icon) mode, drawing behind the
 * status bar, and the status bar height.
 */
public class BarUtils {

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The window must draw the bar background and drop the translucent-status flag, or the
        // colour set below does not show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.setStatusBarColor(color);
    }

    /**
     * Light mode gives dark status bar icons, for screens with a light background.
     */
    public static void setStatusBarLightMode(Activity activity, boolean isLightMode) {
        // The light status bar flag exists only from API 23 (M), so older systems keep their
        // default icons.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decorView = activity.getWindow().getDecorView();
        int vis = decorView.getSystemUiVisibility();
        if (isLightMode) {
            vis |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            // Clearing with the inverted flag leaves every other visibility bit as it was.
            vis &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(vis);
    }

    /**
     * Lets the content draw behind the status bar; the screens then offset their title by
     * getStatusBarHeight().
     */
    public static void setFullScreenMode(Activity activity, boolean isFullScreen) {
        View decorView = activity.getWindow().getDecorView();
        int vis = decorView.getSystemUiVisibility();
        // LAYOUT_FULLSCREEN lays the content out under the status bar, and LAYOUT_STABLE keeps the
        // layout insets from changing when system bars show or hide.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (isFullScreen) {
            vis |= flags;
        } else {
            vis &= ~flags;
        }
        decorView.setSystemUiVisibility(vis);
    }

    public static int getStatusBarHeight() {
        Resources resources = Resources.getSystem();
        // The height is looked up as the system's own dimen by name; if it is not found the id is
        // 0 and the method returns 0.
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? resources.getDimensionPixelSize(resourceId) : 0;
    }
}
