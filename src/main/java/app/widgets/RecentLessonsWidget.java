/*
 * Wires the click and data bindings of the recent-lessons widget layout into a RemoteViews. The
 * list takes its rows from RecentLessonsAdapterService. Row clicks and the schedule text open
 * RecentLessonsTemporaryActivity with an "aciton" extra naming the target, and the login and
 * order-lessons texts do the same with their own values. The refresh image and the error bar start
 * RecentLessonsRefreshService. Each Intent gets its own URI form as data, so intents that differ
 * only in extras do not become one PendingIntent.
 */
package app.widgets;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.RemoteViews;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.cyvonex.app.widgets.R;
import com.cyvonex.app.widgets.controller.RecentLessonsAdapterService;
import com.cyvonex.app.widgets.controller.RecentLessonsRefreshService;
import com.cyvonex.app.widgets.controller.RecentLessonsTemporaryActivity;

/**
 * 负责Widget的初始化组件, 如绑定各自的点击事件 已经绑定数据适配器service
 */

public class RecentLessonsWidget {

    public static void bindRecentLessonsViews(Context context, RemoteViews remoteViews) {
        // 1. 设置变化监听的service [ 绑定RemoteView ]
        Intent refreshServiceIntent = new Intent(context, RecentLessonsRefreshService.class);
        refreshServiceIntent.putExtra("forceDataRemote", true);
        // 区分intent相等条件之一 真实action 真实Scheme data 真实 categroy组件
        refreshServiceIntent.setData(Uri.parse(refreshServiceIntent.toUri(Intent.URI_INTENT_SCHEME)));

        // 2. 设置和后台数据通信的RemoteViewsService [ 绑定ListView ]
        Intent remoteAdapter = new Intent(context, RecentLessonsAdapterService.class);
        // Intent equality ignores extras but checks data. The data URI therefore makes this
        // adapter intent distinct from any adapter intent built with other extras.
        remoteAdapter.setData(Uri.parse(remoteAdapter.toUri(Intent.URI_INTENT_SCHEME)));
        remoteViews.setRemoteAdapter(R.id.lv_recent_lessons, remoteAdapter);

        // ListView 点击跳转
        Intent listviewAcIntent = new Intent(context, RecentLessonsTemporaryActivity.class);
        // The target is carried under the key "aciton". The three activity intents here use the
        // values schedule, login and booklist.
        listviewAcIntent.putExtra("aciton", "schedule");
        listviewAcIntent.setData(Uri.parse(listviewAcIntent.toUri(Intent.URI_INTENT_SCHEME)));

        // All three activity PendingIntents use request code 0. Without distinct data URIs,
        // FLAG_UPDATE_CURRENT would merge them into one PendingIntent whose extras the last call
        // overwrites.
        PushAutoTrackHelper.hookIntentGetActivity(context, 0, listviewAcIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        // This one is mutable because a list template PendingIntent is completed per row by each
        // item's fill-in intent. The other PendingIntents here are immutable.
        PendingIntent listviewPending = PendingIntent.getActivity(context, 0, listviewAcIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        PushAutoTrackHelper.hookPendingIntentGetActivity(listviewPending, context, 0, listviewAcIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        remoteViews.setPendingIntentTemplate(R.id.lv_recent_lessons, listviewPending);

        // 点击schedule 同样跳转
        remoteViews.setOnClickPendingIntent(R.id.txt_schedule, listviewPending);

        // 刷新button 的Intent
        PushAutoTrackHelper.hookIntentGetService(context, 0, refreshServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Built once and reused for the refresh image and the error bar, so both start the service
        // with forceDataRemote set to true.
        PendingIntent updateIntent = PendingIntent.getService(context, 0, refreshServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PushAutoTrackHelper.hookPendingIntentGetService(updateIntent, context, 0, refreshServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // 绑定按钮刷新操作
        remoteViews.setOnClickPendingIntent(R.id.img_refresh, updateIntent);

        // 点击login button
        Intent login2LoginPage = new Intent(context, RecentLessonsTemporaryActivity.class);
        login2LoginPage.putExtra("aciton", "login");
        login2LoginPage.setData(Uri.parse(login2LoginPage.toUri(Intent.URI_INTENT_SCHEME)));
        PushAutoTrackHelper.hookIntentGetActivity(context, 0, login2LoginPage, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent login2LoginPageIntent = PendingIntent.getActivity(context, 0, login2LoginPage, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PushAutoTrackHelper.hookPendingIntentGetActivity(login2LoginPageIntent, context, 0, login2LoginPage, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // The login and order-lessons intents follow the same pattern as the schedule one, but
        // with immutable flags because no fill-in is applied to them.
        remoteViews.setOnClickPendingIntent(R.id.txt_to_login, login2LoginPageIntent);

        // 点击order lesson 跳转booklist
        Intent orderLessonIntent = new Intent(context, RecentLessonsTemporaryActivity.class);
        orderLessonIntent.putExtra("aciton", "booklist");
        orderLessonIntent.setData(Uri.parse(orderLessonIntent.toUri(Intent.URI_INTENT_SCHEME)));
        PushAutoTrackHelper.hookIntentGetActivity(context, 0, orderLessonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent orderIntent = PendingIntent.getActivity(context, 0, orderLessonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PushAutoTrackHelper.hookPendingIntentGetActivity(orderIntent, context, 0, orderLessonIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.txt_order_lessons, orderIntent);

        // 点击layout refresh error bar apply 刷新路径
        remoteViews.setOnClickPendingIntent(R.id.layout_refresh_error, updateIntent);
    }
}
