/*
 * Makes an activity's status bar translucent through ScreenUtils, so that its content can lay out
 * beneath it.
 */
package style;

import android.app.Activity;

import com.melderio.cyvonex.engine.utils.ScreenUtils;

/**
 * The window style of the full-screen media screens (the vlog list): the content draws under a
 * transparent status bar.
 */
public class ActivityStyleUtils {

    public static void apply(Activity activity) {
        // A null activity is ignored.
        if (activity == null) {
            return;
        }
        ScreenUtils.setStatusBarTranslucent(activity.getWindow());
    }
}
