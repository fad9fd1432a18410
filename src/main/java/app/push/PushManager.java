/*
 * Sets up Aliyun cloud push together with the Xiaomi and Huawei channel registrations, and creates
 * the notification channels. The constructor stores the Application in a static field. Both static
 * getters and createSoundChannel read that field, so a PushManager must be constructed before any
 * of them is used. initPush registers first, which fills pushService, and then creates the default
 * and silent channels.
 */
package app.push;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MiPushRegister;

import log.AppLog;

import notice.ChatNoticeSettings;

import push2.PushSystemUtils;

public class PushManager {
    public static final String TAG = "AliYunPushSDK";

    public static NotificationManagerCompat compatManager;
    public static NotificationManager notificationManager;

    public CloudPushService pushService;

    public static Application application;

    public PushManager(Application application) {
        PushManager.application = application;
    }

    /**
     * Creates the compat manager on first use and reuses it afterwards.
     */
    public static NotificationManagerCompat getCompatManager() {
        if (compatManager == null) {
            compatManager = NotificationManagerCompat.from(application);
        }
        return compatManager;
    }

    public static NotificationManager getNotificationManager() {
        if (notificationManager == null) {
            notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Returns "" until registerPush has set pushService.
     */
    public String getDeviceId() {
        AppLog.debug(TAG, "阿里云推送，绑定的deviceId为：" + (pushService == null ? "" : pushService.getDeviceId()));
        return pushService != null ? pushService.getDeviceId() : "";
    }

    public void initPush() {
        registerPush();
        createDefaultChannel();
        createCustomChannel();
    }

    public final void registerPush() {
        PushServiceFactory.init(application);
        pushService = PushServiceFactory.getCloudPushService();
        pushService.setDebug(false);
        pushService.setLogLevel(-1);
        pushService.register(application, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                AppLog.debug(TAG, response);
                // A successful registration triggers an update of the chat notice settings.
                ChatNoticeSettings.getInstance().update(false);
            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                AppLog.debug(TAG, "注册失败，errorCode为：" + errorCode + "原因是：" + errorMessage);
            }
        });
        MiPushRegister.register(application, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY");
        HuaWeiRegister.register(application);
    }

    public final void createCustomChannel() {
        // Notification channels exist only from Android 8.0 (API 26), so on older versions there
        // is nothing to create.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationChannel channel1 = new NotificationChannel("custom_sound",
                "特殊通知", NotificationManager.IMPORTANCE_DEFAULT);
        channel1.setDescription("");
        // Passing a null sound makes this channel silent.
        channel1.setSound(null, null);
        getNotificationManager().createNotificationChannel(channel1);
    }

    public final void createDefaultChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        NotificationChannel channel = new NotificationChannel("0",
                "默认", NotificationManager.IMPORTANCE_DEFAULT);
        channel.setDescription("");
        getNotificationManager().createNotificationChannel(channel);
    }

    /**
     * Builds channel "0", the same ID that createDefaultChannel uses, with a sound taken from a
     * raw resource. It also overwrites the cached static notificationManager.
     */
    public static void createSoundChannel(Context context, String sound) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager = (NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                return;
            }
            NotificationChannel channel = new NotificationChannel("0",
                    "默认", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("");
            if (!TextUtils.isEmpty(sound)) {
                // getIdentifier returns 0 when no raw resource has that name, in which case the
                // channel keeps its default sound.
                int soundInt = context.getResources().getIdentifier(PushSystemUtils.getPackagePrefix(sound), "raw", context.getPackageName());
                if (soundInt != 0) {
                    channel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/" + soundInt), Notification.AUDIO_ATTRIBUTES_DEFAULT);
                }
            } else {
                channel.setSound(null, null);
            }
            notificationManager.createNotificationChannel(channel);
        }
    }
}
