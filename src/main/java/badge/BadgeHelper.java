/*
 * Keeps the launcher badge count in the "app_badge" preferences. On every change it broadcasts
 * BADGE_COUNT_UPDATE with the count, the package name and the launcher activity's class, so that
 * launchers listening for it can redraw the icon. Adding and clearing both go through
 * setBadgeCount, which saves the count first and then broadcasts it.
 */
package badge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * The unread count on the app's launcher icon: pushes add to it, opening a push clears it. The
 * count is kept in preferences and announced with the launchers' badge broadcast.
 */
public final class BadgeHelper {

    public static final String PREFS = "app_badge";
    public static final String KEY_COUNT = "badge_count";
    public static final String ACTION_BADGE_COUNT_UPDATE = "android.intent.action.BADGE_COUNT_UPDATE";

    private BadgeHelper() {
    }

    public static int getBadgeCount(Context context) {
        return prefs(context).getInt(KEY_COUNT, 0);
    }

    public static void addBadgeCount(Context context, int count) {
        // The new count is clamped at zero, so a negative delta can lower it but never take it
        // below 0: 3 + (-5) gives 0.
        setBadgeCount(context, Math.max(0, getBadgeCount(context) + count));
    }

    public static void clearBadgeCount(Context context) {
        setBadgeCount(context, 0);
    }

    public static void setBadgeCount(Context context, int count) {
        if (context == null) {
            return;
        }
        // The count is saved before the broadcast, so a launcher that reads back through
        // getBadgeCount sees the new value.
        prefs(context).edit().putInt(KEY_COUNT, count).apply();
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        ComponentName component = launcher == null ? null : launcher.getComponent();
        Intent intent = new Intent(ACTION_BADGE_COUNT_UPDATE);
        intent.putExtra("badge_count", count);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        // The class name is added only when the package has a launch intent with a component.
        if (component != null) {
            intent.putExtra("badge_count_class_name", component.getClassName());
        }
        context.sendBroadcast(intent);
    }

    public static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
