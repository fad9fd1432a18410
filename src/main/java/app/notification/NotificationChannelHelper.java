/*
 * Creates the push SDK's default notification channel on Android 8.0 (API 26) and later, and
 * remembers success in PushSettings. createDefaultChannel checks the API level, then on
 * TaskExecutor skips the work if the stored flag is set, picks a channel name and calls
 * createChannel. createChannel returns false when the context or notification service is null, and
 * true once the channel is registered.
 */
package app.notification;

import a2.PushSettings;
import a2.TaskExecutor;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.mcssdk.R;

/**
 * @description： 通知管理器 默认channel API 26 以上使用 用於push sdk
 */
public class NotificationChannelHelper {

    //通道id
    public static final String CHANNEL_ID = "Heytap PUSH";
    //默认通道名称
    public static final String DEFAULT_CHANNEL_NAME = "System Default Channel";
    //通道重要性
    public static final int IMPORTANCE = NotificationManager.IMPORTANCE_DEFAULT;

    public void createDefaultChannel(final Context context) {
        // Older versions have no notification channels, so nothing is scheduled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return;
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Only a stored true skips creation; a false result is stored too, so a later call
                // tries again.
                if(PushSettings.getInstance().isChannelCreated()){
                    return;
                }
                String channelName = context.getString(R.string.system_default_channel);
                // An empty or null resource string falls back to the English default name.
                if (TextUtils.isEmpty(channelName)) {
                    channelName = DEFAULT_CHANNEL_NAME;
                }
                boolean result = createChannel(context, CHANNEL_ID, channelName, IMPORTANCE);
                PushSettings.getInstance().setChannelCreated(result);
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.O)
    public final boolean createChannel(Context context, String channelId, String channelName, int importance) {
        if (context == null) {
            return false;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            return false;
        }
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        notificationManager.createNotificationChannel(channel);
        return true;
    }
}
