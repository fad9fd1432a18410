/*
 * Holds fixed id, name, description and importance values for two notification channels, a default
 * one and one for custom-sound notifications, both at default importance.
 */
package app.push2;

import android.app.NotificationManager;

/**
 * Android Notification Channel 项
 */

public class NotificationChannels {
    public static class DefaultChannel {
        /**
         * Android keys channels by id, so "0" and "custom_sound" must stay distinct.
         */
        public static final String id = "0";
        public static final String name = "默认";
        public static final String description = "";
        public static final int importance = NotificationManager.IMPORTANCE_DEFAULT;
    }

    /**
     * 特殊通知（自定义声音）
     */
    public static class CustomSoundChannel {
        public static final String id = "custom_sound";
        public static final String name = "特殊通知";
        public static final String description = "";
        public static final int importance = NotificationManager.IMPORTANCE_DEFAULT;
    }
}
