/*
 * Receives push SDK callbacks and routes them into the app. Data messages are parsed from their
 * content as JSON, reported, counted on the badge and passed to PushMessageHandler. Notifications
 * are reported and handed with their extras to a new NotificationManager. Opening or removing a
 * notification clears the badge, and opening also reports a click and dispatches the extras
 * through NotificationDispatcher. The remaining callbacks only log.
 */
package com.cyvonex.app.push.aliyun;

import android.content.Context;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.cyvonex.app.push.manager.NotificationManager;

import app.log.VipLog;

import java.util.Map;

import org.json.JSONObject;

import notice.PushMessageHandler;

import push2.NotificationDispatcher;
import push2.PushDotTracker;

import badge.BadgeHelper;

public class AliYunMessageReceiver extends MessageReceiver {
    // 消息接收部分的LOG_TAG
    public static final String TAG = "AliYunMessageReceiver";
    
    /**
     * Resource type and URI scheme for a raw-resource sound URI, the same values
     * NotificationManager declares for setting the notification sound.
     */
    public static final String RESOURCE_TYPE_RAW = "raw";
    public static final String RESOURCE_SCHEME = "android.resource://";

    public static final String IMAGE_PROC_ACTION = "com.cyvonex.app.push.IMAGE_PROC_ACTION";
    public static final String IMAGE_FINISH_ACTION = "com.cyvonex.app.push.IMAGE_FINISH_ACTION";

    public Context context;

    // 消息接收监听器
    @Override
    public void onMessage(Context context, CPushMessage cPushMessage) {
        this.context = context;
        VipLog.info(TAG, "收到一条推送消息 ： " + cPushMessage.getTitle()
                + ", content:" + cPushMessage.getContent());
        try {
            // Content must be a JSON object; a parse failure or an exception from any later step
            // ends processing with nothing logged.
            JSONObject jsonObject = new JSONObject(cPushMessage.getContent());
            PushDotTracker.reportHotReceive(context, jsonObject.toString());
            // The badge goes up by one per data message before the handler runs, so it stays
            // incremented even if handling throws.
            BadgeHelper.addBadgeCount(context,1);
            PushMessageHandler pushMessageParser = new PushMessageHandler(jsonObject,context);
            pushMessageParser.handle(cPushMessage);
        } catch (Exception e) {
        }
    }

    /**
     * 推送通知的回调方法
     */
    @Override
    public void onNotification(Context context, String title, String summary,
                               Map<String, String> extraMap) {
        this.context = context;
        // extraMap may be null; it is then logged as empty and still passed on as null to the
        // tracker and NotificationManager.
        if (extraMap != null) {
            for (Map.Entry<String, String> entry : extraMap.entrySet()) {
                VipLog.info(TAG,"@Get diy param : Key=" + entry.getKey() + " , Value=" + entry.getValue());
            }
        } else {
            VipLog.info(TAG,"@收到通知 && 自定义消息为空");
        }
        PushDotTracker.reportHotReceiveMap(context,extraMap);
        NotificationManager notificationManager = new NotificationManager(context);
        notificationManager.handleNotification(title, summary, extraMap);

        VipLog.info(TAG,"收到一条推送通知 ： " + title + ", summary:" + summary);
    }

    /**
     * 推送通知打开回调方法
     */
    @Override
    public void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        VipLog.info(TAG,"onNotificationOpened ： " + " : "+title+" : " + summary+" : " + extraMap);
        // Here the extras arrive as one string rather than a map; it is reported as a click and
        // dispatched unchanged before the badge is cleared.
        PushDotTracker.reportHotClick(context,extraMap);
        NotificationDispatcher.dispatchNotification(context, extraMap);
        BadgeHelper.clearBadgeCount(context);
    }

    /**
     * 通知删除回调方法
     */
    @Override
    public void onNotificationRemoved(Context context, String messageId) {
        VipLog.info(TAG,"onNotificationRemoved ： " + messageId);
        // Removal clears the badge just as opening does.
        BadgeHelper.clearBadgeCount(context);
    }


   /**
    * Clicks with no action and in-app notifications are only logged: no click is reported and the
    * badge is left unchanged.
    */
   @Override
    public void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {

       VipLog.info(TAG,"onNotificationClickedWithNoAction ： " + " : "+title+" : " + summary+" : " + extraMap);
    }

    @Override
    public void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {

       VipLog.info(TAG,"onNotificationReceivedInApp ： " + " : "+title+" : " + summary + "  "+extraMap+ " : "+ openType+" : "+ openActivity+" : "+openUrl);
    }
}
