// Stand-in for the Aliyun mobile push SDK (com.alibaba.sdk.android.push): the app's receiver of push messages and notification events.
// No push service runs here; what such a service broadcasts to the receiver (a message, a notification opened
// or removed) is handed on to the app's callbacks, its fields taken from the broadcast's extras.
package com.alibaba.sdk.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

public abstract class MessageReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only a message, an opened notification and a removed notification are dispatched here;
        // onNotification, onNotificationClickedWithNoAction and onNotificationReceivedInApp are
        // never called by this stub, unlike the Aliyun SDK, which calls them when a notification
        // arrives or is clicked with no action.
        String action = intent.getAction();
        if ("com.alibaba.sdk.android.push.RECEIVE".equals(action)) {
            CPushMessage message = new CPushMessage();
            message.setMessageId(intent.getStringExtra("messageId"));
            message.setAppId(intent.getStringExtra("appId"));
            message.setTitle(intent.getStringExtra("title"));
            message.setContent(intent.getStringExtra("content"));
            onMessage(context, message);
        } else if ("com.alibaba.push2.action.NOTIFICATION_OPENED".equals(action)) {
            onNotificationOpened(context, intent.getStringExtra("title"), intent.getStringExtra("summary"), intent.getStringExtra("extraMap"));
        } else if ("com.alibaba.push2.action.NOTIFICATION_REMOVED".equals(action)) {
            onNotificationRemoved(context, intent.getStringExtra("messageId"));
        }
    }

    protected abstract void onMessage(Context context, CPushMessage message);

    protected abstract void onNotification(Context context, String title, String summary, Map<String, String> extraMap);

    protected abstract void onNotificationOpened(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationRemoved(Context context, String messageId);

    protected abstract void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap);

    protected abstract void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap,
                                                        int openType, String openActivity, String openUrl);
}
