/*
 * Handles the push broadcast described on the class: it reports a click, dispatches the parsed
 * MESSAGE JSON with ID, and clears the badge. Any exception is reported to ApmEngine as a push
 * business error.
 */
package com.cyvonex.app.push.aliyun;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.cyvonex.apm.eventenum.EventType;

import org.json.JSONException;
import org.json.JSONObject;

import app.apm.ApmEngine;

import push2.NotificationDispatcher;
import push2.PushDotTracker;

import badge.BadgeHelper;

/**
 * Handles the "com.cyvonex.app.push.Broadcast" action, whose extras are MESSAGE as a JSON string
 * and ID.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {

    /**
     * errorMsg joins the message and localized message, one per line, skipping whichever is null.
     * An exception with neither gives an empty string, and the report is sent even if put fails.
     */
    public void reportError(Exception e) {
        JSONObject context = new JSONObject();
        StringBuffer buffer = new StringBuffer();
        try {
            if (e.getMessage() != null) {
                buffer.append("message:" + e.getMessage() + "\n");
            }

            if (e.getLocalizedMessage() != null) {
                buffer.append("localMessage:" + e.getLocalizedMessage() + "\n");
            }

            context.put("errorMsg",buffer.toString());
        } catch (JSONException exception) {
            exception.printStackTrace();
        }

        ApmEngine.getInstance().report(EventType.business_err,"push",context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The analytics auto-track hook runs first, outside the try, for every broadcast whatever
        // its action.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        try {

            String action = intent.getAction();
            // A null action throws here and is reported like any other failure; other actions are
            // ignored.
            if (action.equals("com.cyvonex.app.push.Broadcast")) {
                String message = intent.getStringExtra("MESSAGE");
                String id = intent.getStringExtra("ID");
                PushDotTracker.reportHotClick(context,message);
                // A MESSAGE that is not valid JSON throws here, so dispatch and badge clearing are
                // skipped even though the click was already reported.
                NotificationDispatcher.dispatchNotificationJson(context, new JSONObject(message), id);
                BadgeHelper.clearBadgeCount(context);
            }
        } catch (Exception e) {
            reportError(e);
            e.printStackTrace();
        }
    }
}
