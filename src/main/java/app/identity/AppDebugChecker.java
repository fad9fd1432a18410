/*
 * Reports whether the app is debuggable by testing FLAG_DEBUGGABLE in its application info; null
 * info gives false.
 */
package app.identity;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public class AppDebugChecker {
    public static boolean isDebuggable(Context context) {
        return context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
