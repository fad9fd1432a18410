/*
 * Reads the app's display label from its own ApplicationInfo through the package manager. A null
 * context or a missing label gives an empty string.
 */
package app.util3;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** Facts about the installed app. */
public class AppUtils {

    /** The app's label as the launcher shows it, or "" without a context. */
    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = info == null ? null : context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }
}
