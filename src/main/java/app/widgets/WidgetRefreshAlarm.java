/*
 * Schedules and cancels a repeating alarm that broadcasts to WidgetsRefreshAlarmReceiver. Both
 * methods build an equal PendingIntent, with the same component, request code 0 and flags. That
 * equality is what lets cancelRefreshAlarm find the alarm that scheduleRefreshAlarm set.
 */
package app.widgets;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.cyvonex.app.widgets.controller.WidgetsRefreshAlarmReceiver;

/**
 * 通过AlarmManager定时发送广播刷新Widget
 */

public class WidgetRefreshAlarm {
    /**
     * Five minutes: 5 * 60 * 1000 = 300000 ms between broadcasts.
     */
    public static final long REFRESH_INTERVAL_MS = 5 * 60 * 1000;

    public static void scheduleRefreshAlarm(Context context)
    {
        Intent refreshIntent = new Intent(context, WidgetsRefreshAlarmReceiver.class);
        PushAutoTrackHelper.hookIntentGetBroadcast(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(alarmIntent, context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // The first trigger is now, so a broadcast goes out at once and then about every
            // interval. ELAPSED_REALTIME does not wake a sleeping device. Scheduling again with an
            // equal PendingIntent replaces the earlier alarm.
            alarmManager.setRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime(),
                    REFRESH_INTERVAL_MS, alarmIntent);
        }
    }


    public static void cancelRefreshAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent refreshIntent = new Intent(context, WidgetsRefreshAlarmReceiver.class);
        PushAutoTrackHelper.hookIntentGetBroadcast(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // getBroadcast returns the matching PendingIntent if one exists and creates one otherwise.
        // Cancelling when no alarm is set does nothing.
        PendingIntent alarmIntent = PendingIntent.getBroadcast(context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PushAutoTrackHelper.hookPendingIntentGetBroadcast(alarmIntent, context, 0, refreshIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (alarmManager != null) {
            alarmManager.cancel(alarmIntent);
        }
    }
}
