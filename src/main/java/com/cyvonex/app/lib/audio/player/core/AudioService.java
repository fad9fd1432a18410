/*
 * Runs the audio player as a started, unbound foreground service. onCreate creates notification
 * channel "1" on Android 8.0 and later; each start command records its startId, lazily creates the
 * notification helper and click handler, then either shows the foreground notification or, for the
 * close action, tears both down and stops. START_STICKY asks the system to recreate the service
 * after it is killed.
 */
package com.cyvonex.app.lib.audio.player.core;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.cyvonex.app.lib.audio.player.notification.AudioNotificationClickEvent;

import common.app.modules.audio.player.core.notification.NotificationHelper;

public class AudioService extends Service {
    public static final String TAG = "AudioService";
    public NotificationHelper notificationHelper;
    /**
     * Latest start id, handed to stopSelf so the service stops only if no newer start command has
     * arrived.
     */
    public int startId = -1;
    public static final String NOTIFICATION_CLOSE = "notification_close";
    public static final String NOTIFICATION_UPDATE = "notification_update";
    public AudioNotificationClickEvent notificationClickEvent;



    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * A null intent, as a sticky restart can deliver, and any action other than close both take
     * the foreground branch.
     */
    private void handleIntent(Intent intent) {
        if (null != intent && NOTIFICATION_CLOSE.equals(intent.getAction())) {
            stopAudioService();
        } else {
            startForegroundNotification();
        }
    }

    /**
     * 启动前台服务
     */
    private void startForegroundNotification() {
        // A fixed id of 10001, so repeated calls update one notification instead of adding more.
        startForeground(10001, notificationHelper.getNotification());
    }

    private void initComponents() {
        // Both components are built once and reused; stopAudioService nulls them so the next start
        // command builds fresh ones.
        if (notificationHelper == null) {
            notificationHelper = new NotificationHelper();
            notificationHelper.init(this.getApplicationContext());
        }
        if (notificationClickEvent == null) {
            notificationClickEvent = new AudioNotificationClickEvent();
            notificationClickEvent.attach(this.getApplicationContext());
        }
    }

    // 创建通知渠道
    private void createNotificationChannel() {
        // 适配android 8.0 通知栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(Service.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                return;
            }
            // Low importance lets the channel's notifications appear without making a sound.
            NotificationChannel serviceChannel = new NotificationChannel(
                    "1",
                    "音乐播放器",
                    NotificationManager.IMPORTANCE_LOW
            );
            serviceChannel.setDescription("");
            notificationManager.createNotificationChannel(serviceChannel);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        createNotificationChannel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        this.startId = startId;
        initComponents();

        // 处理意图
        handleIntent(intent);

        // 服务被系统杀死后自动重建
        return START_STICKY;
    }

    /**
     * 停止服务
     */
    private void stopAudioService() {
        if (notificationClickEvent != null) {
            notificationClickEvent.detach();
        }
        // Must run before notificationHelper is nulled below, since it reads the notification from
        // the helper.
        startForegroundNotification();

        notificationHelper = null;
        notificationClickEvent = null;

        stopForeground(true);
        // Removing the notification first, then stopping with the saved id, ends the service for
        // the latest command only.
        stopSelf(startId);
    }
}
