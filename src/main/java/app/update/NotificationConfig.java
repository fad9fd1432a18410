/*
 * Fixed id, visible name, empty description and low importance for the app-update notification
 * channel.
 */
package app.update;

import android.app.NotificationManager;

public class NotificationConfig {

    public class Channel {
        public static final String id = "2";
        public static final String name = "应用升级通知";
        public static final String description = "";
        public static final int importance = NotificationManager.IMPORTANCE_LOW;

    }
}
