/*
 * Reads the app's notification switch through NotificationManagerCompat and opens the matching
 * settings screen, choosing the page by Android version.
 */
package notification;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

/**
 * Whether the app may post notifications, and the system page where the user turns them on.
 */
public class NotificationHelper {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context.getApplicationContext()).areNotificationsEnabled();
    }

    public static void openNotificationSettings(Context context) {
        Intent action = new Intent();
        // NEW_TASK lets the page be started from a context that is not an Activity.
        action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android 8 the app has its own notification page; older versions get the app details
        // page, addressed by a package: URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            action.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            action.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            action.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            action.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        try {
            context.startActivity(action);
        } catch (Exception e) {
            // If the chosen page cannot be opened, the general settings screen opens instead; a
            // failure at this point is not caught.
            Intent settings = new Intent(Settings.ACTION_SETTINGS);
            settings.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(settings);
        }
    }
}
