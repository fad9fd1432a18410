/*
 * Short-lived activity that reads MESSAGE and ID from its launch intent, reports a click,
 * dispatches the parsed JSON and clears the badge, then closes. It does the same work as
 * NotificationBroadcastReceiver but without the action check or the APM error report.
 */
package com.cyvonex.app.push.aliyun;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import push2.NotificationDispatcher;
import push2.PushDotTracker;

import badge.BadgeHelper;

public class PushDispatchActivity extends AppCompatActivity {

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lock to portrait on Android 8.0 and later
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        try {
            Intent intent = getIntent();
            String message = intent.getStringExtra("MESSAGE");
            String id = intent.getStringExtra("ID");
            // Failures, including unparsable MESSAGE JSON, are only printed, and every step after
            // the failing one is skipped.
            PushDotTracker.reportHotClick(this,message);
            NotificationDispatcher.dispatchNotificationJson(this, new JSONObject(message),id);
            BadgeHelper.clearBadgeCount(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called after the try, so the activity closes once dispatch has been attempted, whether
        // or not it succeeded.
        finish();
    }
}
