/*
 * Turns broadcast actions into player commands and page navigation. attach stores the context,
 * sets the registered flag and registers a receiver for seven actions. detach unregisters that
 * receiver only while the flag is set and then clears it. Each received action maps to one
 * AudioPlayerManager call, except the target action, which navigates to the intent's targetUrl
 * extra. That navigation goes through the home route when no activity is alive, and first brings
 * the app's task forward when the app is in the background.
 */
package com.cyvonex.app.lib.audio.player.notification;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyvonex.app.lib.audio.player.core.AudioPlayerManager;

import java.util.List;

public class AudioNotificationClickEvent {
    /**
     * Set by attach and used for registering, unregistering, system services and navigation.
     */
    public Context context;
    /**
     * Set in attach before registering so detach knows to unregister; cleared by detach, so a
     * second detach does nothing.
     */
    public boolean registered;
    public AudioStatusReceiver receiver;

    private void registerReceiver() {
        receiver = new AudioStatusReceiver();
        IntentFilter filter = new IntentFilter();
        // Actions are matched in onReceive by exact, case-sensitive comparison, so these strings
        // must stay identical to the ones checked there.
        filter.addAction("com.cyvonex.app.action.AUDIO_PLAYER_OPERATION_START");
        filter.addAction("com.cyvonex.app.action.AUDIO_PLAYER_OPERATION_PAUSE");
        filter.addAction("com.cyvonex.app.action.AUDIO_PLAYER_OPERATION_PRE");
        filter.addAction("com.cyvonex.app.action.AUDIO_PLAYER_OPERATION_NEXT");
        filter.addAction("com.cyvonex.app.action.AUDIO_PLAYER_OPERATION_CLOSE");
        filter.addAction("com.cyvonex.app.action.AUDIO_PLAYER_OPERATION_PLAY_PAUSE");
        filter.addAction("com.cyvonex.app.action.Audio_PLAYER_OPERATION_TARGET");
        // On Android 13 and later the receiver is registered as not exported; older versions
        // instead require senders to hold a package-scoped permission. The filter is copied before
        // registering.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU)
            context.registerReceiver(receiver, new IntentFilter(filter), Context.RECEIVER_NOT_EXPORTED);
        else
            context.registerReceiver(receiver, new IntentFilter(filter),
                    context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
    }

    private void unregisterReceiver() {
        if (registered)
            context.unregisterReceiver(receiver);
        registered = false;
    }

    /**
     * Calling attach twice registers a second receiver and replaces the field, so only the latest
     * one can be unregistered by detach.
     */
    public void attach(Context context) {
        this.context = context;
        registered = true;
        registerReceiver();
    }

    public void detach() {
        unregisterReceiver();
    }

    private class AudioStatusReceiver extends BroadcastReceiver {

        public AudioStatusReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // targetUrl is read for every action but used only by the target action; an intent
            // without an action is ignored.
            String action = intent.getAction();
            String targetUrl = intent.getStringExtra("targetUrl");
            if (TextUtils.isEmpty(action))
                return;
            if (action.equals("com.cyvonex.app.action.AUDIO_PLAYER_OPERATION_PRE")) {
                // Manager calls use the context passed to onReceive, not the stored one.
                AudioPlayerManager.getInstance(context).pre();
            } else if (action.equals("com.cyvonex.app.action.AUDIO_PLAYER_OPERATION_NEXT")) {
                AudioPlayerManager.getInstance(context).next();
            } else if (action.equals("com.cyvonex.app.action.AUDIO_PLAYER_OPERATION_START")) {
                AudioPlayerManager.getInstance(context).start();
            } else if (action.equals("com.cyvonex.app.action.AUDIO_PLAYER_OPERATION_PAUSE")) {
                AudioPlayerManager.getInstance(context).pause();
            } else if (action.equals("com.cyvonex.app.action.AUDIO_PLAYER_OPERATION_CLOSE")) {
                AudioPlayerManager.getInstance(context).close();
            } else if (action.equals("com.cyvonex.app.action.AUDIO_PLAYER_OPERATION_PLAY_PAUSE")) {
                AudioPlayerManager.getInstance(context).togglePlayPause();
            } else if (action.equals("com.cyvonex.app.action.Audio_PLAYER_OPERATION_TARGET")) {

                navigate(targetUrl);
            }
        }
    }

    private void navigate(@Nullable String targetUrl) {
        // With no live activities, opens the home route and passes targetUrl as the
        // activity_action extra, even when it is null or empty.
        if (BaseActivityLifecycle.getActivityCount() == 0) {
            ARouter.getInstance().build("/app/home").withString("activity_action", targetUrl).navigation(context);
            return;
        }
        // In the foreground, navigates straight to targetUrl, and does nothing when it is empty.
        if (!BaseActivityLifecycle.isInBackground()) {
            if (!TextUtils.isEmpty(targetUrl)) {
                ARouter.getInstance().build(targetUrl).navigation(context);
            }
            return;
        }
        // In the background, the app's task is brought forward first; if no ActivityManager is
        // available, the home route is used instead.
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            ARouter.getInstance().build("/app/home").withString("activity_action", targetUrl).navigation(context);
            return;
        }
        List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(Integer.MAX_VALUE);
        if (taskInfos != null) {
            int taskId = 0;
            // Takes the first task whose base activity belongs to this package; if none matches,
            // taskId stays 0 when moveTaskToFront is called.
            for (ActivityManager.RunningTaskInfo runningTaskInfo : taskInfos) {
                if (TextUtils.equals(runningTaskInfo.baseActivity.getPackageName(), context.getPackageName())) {
                    taskId = runningTaskInfo.id;
                    break;
                }
            }
            activityManager.moveTaskToFront(taskId, 1);
            if (!TextUtils.isEmpty(targetUrl)) {
                ARouter.getInstance().build(targetUrl).navigation(context);
            }
        } else {
            ARouter.getInstance().build("/app/home").withString("activity_action", targetUrl).navigation(context);
        }
    }
}
