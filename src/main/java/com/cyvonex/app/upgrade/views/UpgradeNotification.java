/*
 * Builds and refreshes the ongoing notification that shows upgrade download progress. The
 * constructor registers the channel first, then prepares one builder that each later show call
 * reuses, rewriting the title with a whole percentage and updating the progress bar each time.
 */
package com.cyvonex.app.upgrade.views;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.liulishuo.filedownloader.util.FileDownloadHelper;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.cyvonex.app.upgrade.R;

import com.liulishuo.filedownloader.notification.BaseNotificationItem;

public class UpgradeNotification extends BaseNotificationItem {
    static final String UPGRADE_CHANNEL_ID = "2";
    public NotificationCompat.Builder builder;

    public UpgradeNotification(int id, String title, String message) {
        super(id, title, message);
        createChannel();

        builder = new NotificationCompat.Builder(FileDownloadHelper.getAppContext(), UPGRADE_CHANNEL_ID)
                .setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setContentTitle(getTitle())
                .setContentText(message)
                .setSmallIcon(R.mipmap.lib_upgrade_launcher);
    }

    @Override
    public void show(boolean isService, int transactCode, boolean flag) {
        // The percentage is truncated, not rounded: 512 of 1024 bytes gives 50, and 1023 of 1024
        // gives 99.
        int precent = (int) (getSofar() * 100.0 / getTotal());
        builder.setContentTitle(getTitle() + " " + precent +"%")
                .setContentText("");
        if (isService) {
            builder.setTicker(getTitle());
        }
        // The third argument is inverted, so the bar is drawn as indeterminate when flag is false.
        builder.setProgress(getTotal(), getSofar(), !flag);
        NotificationManager manager = getManager();
        int id = getId();
        Notification notification = builder.build();
        manager.notify(id, notification);
        // After it is posted, the notification is also reported to the Sensors analytics push
        // tracker.
        PushAutoTrackHelper.onNotify(manager, id, notification);
    }

    public final void createChannel() {
        // Channels exist only from Android O; earlier versions, and a null manager, skip creation.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        if (getManager() == null) {
            return;
        }

        String name = "应用升级通知";
        String description = "";
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel channel = new NotificationChannel(UPGRADE_CHANNEL_ID, name, importance);
        channel.setDescription(description);
        getManager().createNotificationChannel(channel);
    }
}
