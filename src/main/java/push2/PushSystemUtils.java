/*
 * Static helpers the push code uses for system queries. They delete a notification channel, count
 * active notifications in a channel, and take a package-name prefix. They also find the current
 * process name, which isMainProcess compares against the package name. One more helper hex-encodes
 * an MD5 digest. Most helpers return an empty string or a sentinel value instead of throwing.
 */
package push2;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

public class PushSystemUtils {

    @RequiresApi(api = Build.VERSION_CODES.O)
    public static void removeNotificationChannel(NotificationManager notificationManager,String channelId){
        List<NotificationChannel> channels = notificationManager.getNotificationChannels();
        // The channel is deleted only when the app has at least one channel. With none, the call
        // is skipped.
        if(channels != null && channels.size() > 0){
            notificationManager.deleteNotificationChannel(channelId);
        }
    }

    public static String getPackagePrefix(String packageName) {
        String prefx = "";
        try {
            if (!TextUtils.isEmpty(packageName)) {
                // split takes a regular expression, so the dot is escaped. For "a.b.c" the parts
                // are "a", "b" and "c", and the result is "a".
                String[] packages = packageName.split("\\.");
                prefx = packages[0];
            }
        } catch (Exception e) {
        }
        return prefx;
    }

    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        String processName = "";
        try {
            ActivityManager manager = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
            // The loop keeps the last entry whose pid matches. If getRunningAppProcesses returns
            // null, the resulting exception is caught and "" is returned.
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid) {
                    processName = process.processName;
                }
            }
        } catch (Exception e) {
            return "";
        }
        return processName;
    }


    /**
     * 获取某个消息渠道当前的通知栏消息的个数
     *
     * @return 通知管理器为空或渠道id为空时返回-1
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public static int countNotificationsInChannel(NotificationManager notificationManager, String channelId) {
        // -1 separates invalid arguments from a valid channel that simply has zero notifications.
        if (notificationManager == null || TextUtils.isEmpty(channelId)) {
            return -1;
        }

        int count = 0;
        // getActiveNotifications returns only notifications posted by this app that are still
        // showing.
        StatusBarNotification[] statusBarNotifications = notificationManager.getActiveNotifications();
        for (StatusBarNotification statusBarNotification : statusBarNotifications) {
            Notification notification = statusBarNotification.getNotification();
            if (notification != null) {
                // Calling equals on channelId, which has already been checked as non-empty,
                // handles notifications whose channel id is null.
                if (channelId.equals(notification.getChannelId())) {
                    count++;
                }
            }
        }
        return count;
    }

    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String currentProcessName = PushSystemUtils.getCurrentProcessName(context);
        // The main process is named after the package, while a secondary process such as
        // "pkg:push" has a different name, so this returns false there.
        return TextUtils.equals(packageName, currentProcessName);
    }

    public static String md5(String content) {
        if (TextUtils.isEmpty(content)) return "";

        try {
            // getBytes uses the platform default charset, which is UTF-8 on Android. The 16-byte
            // digest becomes a 32-character hex string.
            byte[] hash = MessageDigest.getInstance("MD5").digest(content.getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xFF turns a signed byte into 0..255. For example, byte -1 gives
                // "ff", and 0x0a gives "a", which is then padded to "0a".
                String hStr = Integer.toHexString(b & 0xFF);
                if (hStr.length() == 1) hex.append("0");
                hex.append(hStr);
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return "";
    }
}
