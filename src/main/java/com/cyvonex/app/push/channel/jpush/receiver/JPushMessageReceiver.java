/*
 * Receives JPush broadcasts and passes two kinds on to PushManager. One is a new registration id.
 * The other is a custom message, which is parsed into a PushMessage whose alias, topic and body
 * are each forwarded separately. Any other action, or a broadcast without extras, is dropped.
 */
package com.cyvonex.app.push.channel.jpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.cyvonex.app.push.model.PushMessage;
import com.cyvonex.app.push.manager.PushManager;
import com.cyvonex.app.push.channel.jpush.parser.JPushMessageParser;

public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every exception, including one from parsing or from PushManager, is swallowed, so a
        // failing broadcast is lost without trace.
        try {
            Bundle bundle = intent.getExtras();
            if (null != bundle) {
                if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                    handleRegistrationId(context, bundle);
                } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                    handleMessage(context, bundle);
                }
            }
        } catch (Exception e) {
            //ignore
        }
    }

    private void handleRegistrationId(Context context, Bundle bundle) {
        String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        // An empty or missing id is not forwarded.
        if (!TextUtils.isEmpty(regId)) {
            PushManager.getInstance().handleRegistrationId(context, regId);
        }
    }

    private void handleMessage(Context context, Bundle bundle) {
        PushMessage pushMessage = JPushMessageParser.parse(bundle);
        if (null != pushMessage) {

            // Alias and topic are each forwarded only when non-empty, and both are handled before
            // the message itself.
            String alias = pushMessage.getAlias();
            if (!TextUtils.isEmpty(alias)) {
                PushManager.getInstance().handleAlias(context, alias);
            }

            String topic = pushMessage.getTopic();
            if (!TextUtils.isEmpty(topic)) {
                PushManager.getInstance().handleTopic(context, topic);
            }
            // The message goes on only when the flag is exactly the string "1"; a null or other
            // flag skips it, even though alias and topic may already have been handled.
            if ("1".equals(pushMessage.getForwardFlag())) {
                PushManager.getInstance().handleMessage(context, pushMessage);
            }
        }
    }
}
