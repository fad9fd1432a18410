/*
 * Posts a system notification that opens NoticeActionActivity when tapped, passing the notice
 * action and push id as extras. Every call gets a fresh PendingIntent request code and a
 * timestamped data URI, so taps on different notifications do not resolve to the same intent. On
 * Android O and later it also makes sure the "push" channel exists. The Sensors Analytics helper
 * is called around PendingIntent creation and posting so that push auto-tracking sees the
 * notification.
 */
package push2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.cyvonex.app.push.R;
import com.cyvonex.app.push.notice.NoticeActionActivity;

public class PushNotifier {

    /**
     * Every notification is posted with this same id. Together with the tag, it forms the key, so
     * a second call with the same tag replaces the earlier notification rather than adding a new
     * one.
     */
    public static int NOTIFY_ID = 10000;
    public static int REQUEST_CODE = 1000;//增加页面唯一性 不然就会通知会跳转相同的页面

    private PushNotifier() {

    }

    public static void showNotification(Context context, String id, String tag, String title, String msg, String noticeAction) {
        Intent it = new Intent(context, NoticeActionActivity.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extras are attached only when there is an action. Without them NoticeActionActivity
        // receives neither the action nor the push id.
        if (!TextUtils.isEmpty(noticeAction)) {
            it.putExtra("activity_action", noticeAction);
            it.putExtra("activity_push_id", id);
        }
        // The data URI carries the current millisecond timestamp, so intents built at different
        // times differ in their data.
        String timestamp = System.currentTimeMillis() + "";
        String url = "cyvonex://native?target=notice&timestamp=" + timestamp;
        Uri uri = Uri.parse(url);
        it.setData(uri);

        // Post-increment means the first notification uses 1000, the next 1001, and so on for the
        // life of the process.
        int requestCode = REQUEST_CODE++;
        PushAutoTrackHelper.hookIntentGetActivity(context, requestCode, it, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode,
                it, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        PushAutoTrackHelper.hookPendingIntentGetActivity(pendingIntent, context, requestCode, it, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        Uri alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String channelId = "push";
        // Channels exist only from Android O onward. Creating the channel on every call makes sure
        // it exists before the builder references channelId.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager channelManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            channelManager.createNotificationChannel(new NotificationChannel(channelId, "Push", NotificationManager.IMPORTANCE_HIGH));
        }
        NotificationCompat.Builder nb = new NotificationCompat.Builder(context, channelId);
        nb.setSmallIcon(R.drawable.lib_push_launcher_icon);
        // On systems before O, the notification priority (not the channel importance) controls
        // whether the notification is shown as heads-up.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            nb.setPriority(Notification.PRIORITY_HIGH);
        }
        nb.setContentTitle(title);
        nb.setContentText(msg);
        // Auto-cancel removes the notification once it is tapped. FLAG_ONE_SHOT lets the
        // PendingIntent fire only once.
        nb.setAutoCancel(true);
        nb.setSound(alarmSound);
        nb.setContentIntent(pendingIntent);

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        int notifyId = NOTIFY_ID;
        Notification notification = nb.build();
        nm.notify(tag, notifyId, notification);
        PushAutoTrackHelper.onNotify(nm, tag, notifyId, notification);
    }

}
