/*
 * On each broadcast, passes the broadcast to the analytics SDK's receiver hook, sends a report,
 * and starts RecentLessonsRefreshService without the force flag.
 */
package com.cyvonex.app.widgets.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import app.log.VipLog;

import gson.Reporter;

public class WidgetsRefreshAlarmReceiver extends BroadcastReceiver {

    public final String tag = "WidgetsRefreshAlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        Reporter.report(context, "最近课程定时刷新闹钟触发");
        startRefreshService(context);
    }

    public final void startRefreshService(Context context) {
        try {
            Intent intent = new Intent(context.getApplicationContext(), RecentLessonsRefreshService.class);
            // If the service start is refused, the error is logged and the widget keeps its
            // current content until the next trigger.
            context.getApplicationContext().startService(intent);
        } catch (Exception e) {
            VipLog.error(tag, e.getMessage());
        }
    }
}
