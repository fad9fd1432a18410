/*
 * Answers a single yes-or-no check about an activity, for callers about to show a dialog.
 */
package lifecycle;

import android.app.Activity;
import android.os.Build;

/** Whether an activity can still show a dialog: it exists and is neither finishing nor destroyed. */
public class ActivityStateHelper {

    public static boolean canShowDialog(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // isDestroyed only exists from API 17 (JELLY_BEAN_MR1), so on older versions only the null
        // and finishing checks decide.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }
}
