/*
 * Turns a received notification into side effects. PushMessageParser builds a PushMessage from
 * title, summary and extras, and a null result stops everything. Otherwise this class may point
 * the push service's notification sound at the raw resource named by the audio field, adds one to
 * the badge and passes a non-empty id to ChatNoticeSettings. It also refreshes notice settings
 * when the message names a user other than the current account.
 */
package com.cyvonex.app.push.manager;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.cyvonex.app.push.domain.PushMessage;

import app.log.VipLog;

import java.util.Map;

import account.AccountManager2;

import notice.ChatNoticeSettings;

import push2.PushMessageParser;
import push2.PushSystemUtils;

import badge.BadgeHelper;

public class NotificationManager {
    // 消息接收部分的LOG_TAG
    public static final String TAG = "AliYunMessageReceiver";

    public static final String RESOURCE_TYPE_RAW = "raw";
    public static final String RESOURCE_SCHEME = "android.resource://";

    public Context context;

    public NotificationManager(Context context) {
        this.context = context;
    }

    public void handleNotification(String title, String summary,
                                   Map<String, String> extraMap) {

        PushMessage pushMessage = PushMessageParser.parsePushMessage(title, summary, extraMap);

        // A null parse result leaves the sound, badge and notice settings untouched.
        if(pushMessage==null){
            return;
        }
        if(!TextUtils.isEmpty(pushMessage.getAudio())){
            String soundFileName = PushSystemUtils.getPackagePrefix(pushMessage.getAudio());
            VipLog.info(TAG,"audio " + soundFileName);
            CloudPushService pushService = PushServiceFactory.getCloudPushService();
            int soundResId = context.getResources().getIdentifier(soundFileName, RESOURCE_TYPE_RAW, context.getPackageName());
            if (soundResId != 0) {
               // On Android 8.0 and later, a failure to set the path is logged and ignored; on
               // older versions it propagates to the caller.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        pushService.setNotificationSoundFilePath(RESOURCE_SCHEME + context.getPackageName() + "/" + soundResId);
                    } catch (Exception e) {
                        VipLog.error("notification", "sound", e);
                    }
                } else {
                    pushService.setNotificationSoundFilePath(RESOURCE_SCHEME + context.getPackageName() + "/" + soundResId);
                }
            }
        }

        // Every message that parses adds one to the badge, whether or not a sound was set.
        BadgeHelper.addBadgeCount(context,1);
        String id = pushMessage.getId();
        if(!TextUtils.isEmpty(id)){
            ChatNoticeSettings.getInstance().onPushMessage(id);
        }
        String userId = pushMessage.getUserId();
        if(!TextUtils.isEmpty(userId)){
            // Any non-empty userId that differs from the account manager's id forces
            // refresh(true), including when that id is null or empty.
            if(!TextUtils.equals(userId, AccountManager2.getInstance(context).getUserId())){
                ChatNoticeSettings.getInstance().refresh(true);
            }
        }
    }
}
