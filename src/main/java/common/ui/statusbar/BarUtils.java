/*
 * Static helpers that read the system status bar's height and move a view below it by adding to
 * its top margin.
 */
package common.ui.statusbar;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;

/**
 * Status bar helpers.
 */
public class BarUtils {

    public static int getStatusBarHeight(Activity activity) {
        Resources resources = activity.getResources();
        // The platform's status_bar_height dimension is looked up by name; when no resource id is
        // found, the height is 0.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    /**
     * Moves the view down by the status bar's height plus the extra offset (px), so content drawn
     * behind a transparent status bar is not covered.
     */
    public static void setStatusBarOffset(Activity activity, int extraOffset, View needOffsetView) {
        if (activity == null || needOffsetView == null) {
            return;
        }
        ViewGroup.LayoutParams params = needOffsetView.getLayoutParams();
        // The margin is added to, not set, so each call moves the view further down. A view whose
        // params are not margin params is left unchanged.
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).topMargin += getStatusBarHeight(activity) + extraOffset;
            needOffsetView.setLayoutParams(params);
        }
    }
}
