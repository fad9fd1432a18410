/*
 * Receives the platform's broadcasts for the recent-lessons widget. Adding the first instance and
 * removing the last are tracked as analytics events. Each update redraws every instance from the
 * shared layout, asks RecentLessonsRefreshService for a forced load and reschedules the periodic
 * refresh alarm, which onDisabled cancels.
 */
package com.cyvonex.app.widgets.controller;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.cyvonex.app.widgets.R;

import app.log.VipLog;

import app.widgets.RecentLessonsWidget;
import app.widgets.WidgetRefreshAlarm;

import gson.Reporter;

import tracking2.PageTriggerEvent;

public class RecentLessonsProvider extends AppWidgetProvider {

    public final String tag = "WidgetsApplicationProxy";

    @Override
    public void onEnabled(Context context) {
        PageTriggerEvent.Builder.create("parent_app_addwidget_trigger").build().track(context);
    }


    @Override public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        Reporter.report(context, "最近课程widget刷新触发");
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.m_widgets_layout_recent_lessons);

        RecentLessonsWidget.bindRecentLessonsViews(context, views);
        // Updates every id registered for this provider through getWidgetIds, not only the
        // appWidgetIds passed in.
        appWidgetManager.updateAppWidget(getWidgetIds(context), views);
        try {
            Intent intent = new Intent(context, RecentLessonsRefreshService.class);

            // With this flag set, the service shows its progress spinner and hides all state
            // layouts before loading.
            intent.putExtra(RecentLessonsRefreshService.EXTRA_FORCE_DATA_REMOTE, true);

            Uri data = Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME));

            intent.setData(data);

            context.startService(intent);
        } catch (Exception e) {
            VipLog.error(tag, e.getMessage());
        }
        // Runs even when starting the service threw.
        WidgetRefreshAlarm.scheduleRefreshAlarm(context);
    }

    @Override
    public void onDisabled(Context context) {
        WidgetRefreshAlarm.cancelRefreshAlarm(context);
        PageTriggerEvent.Builder.create("parent_app_delwidget_trigger").build().track(context);
    }

    public final int[] getWidgetIds(Context context) {
        return AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, RecentLessonsProvider.class.getName()));
    }
}
