/*
 * Both methods find the window through windowOf. They do nothing when the view's context chain
 * holds no Activity or the platform is too old. A bar colour shows only after prepare.
 */
package statusbar;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar of the window that hosts a view: prepare lets the window draw the bar background,
 * apply picks dark or light bar text.
 */
public final class StatusBarUtils {

    private StatusBarUtils() {
    }

    public static void prepare(View view) {
        Window window = windowOf(view);
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // A translucent status bar would lay a system scrim over the colour; drawing system bar
        // backgrounds lets the window's own status bar colour show.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public static void apply(View view, boolean darkText) {
        Window window = windowOf(view);
        if (window == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = window.getDecorView();
        // Reading the flags first keeps every other system UI flag. The light-status-bar flag
        // exists only from API 23, hence the stricter version check.
        int flags = decor.getSystemUiVisibility();
        if (darkText) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    private static Window windowOf(View view) {
        if (view == null) {
            return null;
        }
        Context context = view.getContext();
        // Unwraps wrappers such as ContextThemeWrapper until an Activity appears; an application
        // or service context ends the loop with null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return ((Activity) context).getWindow();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
