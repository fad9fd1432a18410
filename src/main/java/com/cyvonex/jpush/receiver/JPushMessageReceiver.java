/*
 * Listens for push broadcasts and hands out only two kinds. A registration ID is passed to
 * PushHandler when it is non-empty. A received custom message is parsed, and its title, content
 * and, for type "1", the whole message go to separate PushHandler callbacks. Every other action,
 * and any intent without extras, is ignored. Any exception raised while handling is caught here
 * and goes no further than onReceive.
 */
package com.cyvonex.jpush.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.cyvonex.push.PushHandler;
import com.cyvonex.push.model.PushMessage;
import com.cyvonex.jpush.parser.PushMessageParser;

public class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Bundle extras = intent.getExtras();
            // Both handlers read from the extras bundle, so an intent without extras is dropped
            // before the action is checked.
            if (null != extras) {
                if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                    handleRegistrationId(context, extras);
                } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                    handleMessage(context, extras);
                }
            }
        } catch (Exception e) {
        }
    }

    private void handleRegistrationId(Context context, Bundle bundle) {
        String registrationId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
        // An empty or missing ID is not passed on.
        if (!TextUtils.isEmpty(registrationId)) {
            PushHandler.getInstance().onRegistrationId(context, registrationId);
        }
    }

    private void handleMessage(Context context, Bundle bundle) {
        PushMessage msg = PushMessageParser.parse(bundle);
        if (null != msg) {
            String title = msg.getTitle();
            // Title and content are checked on their own, so a message with only a content string
            // still triggers onContent.
            if (!TextUtils.isEmpty(title)) {
                PushHandler.getInstance().onTitle(context, title);
            }
            String content = msg.getContent();
            if (!TextUtils.isEmpty(content)) {
                PushHandler.getInstance().onContent(context, content);
            }

            // Comparing with the constant first keeps a null type from throwing. Any type other
            // than "1" gets only the title and content callbacks.
            if("1".equals(msg.getType())){
                PushHandler.getInstance().onPushMessage(context, msg);
            }
        }
    }

}
