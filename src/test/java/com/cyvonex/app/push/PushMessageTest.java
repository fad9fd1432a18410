/*
 * Drives a push message through AliYunMessageReceiver and checks the result as the system would
 * see it. The posted notification's title and text come from the JSON content. Its tap intent
 * targets NoticeActionActivity with the notice_action. The opened-notification callback starts
 * that same activity and adds the push id. A second test checks that the notification carries a
 * channel id and that NotificationManager knows that channel.
 */
package com.cyvonex.app.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.sdk.android.push.notification.CPushMessage;
import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.push.aliyun.AliYunMessageReceiver;
import com.cyvonex.app.push.notice.NoticeActionActivity;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.app.start.MainLooper;

import app.core.TopActivityHolder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/**
 * A pushed message reaches the Aliyun receiver, which shows it as a notification; tapping it opens
 * the dispatcher (/app/notification/dispatcher) with the message's notice_action.
 */
@RunWith(AppTestRunner.class)
public class PushMessageTest {

    @Test
    public void messageShowsNotificationWhoseTapOpensItsAction() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The app's start steps run on the test application before the receiver is called, so the
        // receiver finds the app already started.
        BaseApplication.getApplication().init();
        // screens of earlier tests in this JVM are gone
        com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle.resumedActivity = null;
        com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle.activities.clear();
        TopActivityHolder.clear();
        // The message content is a JSON object whose notice_title and notice_body become the
        // notification's title and text; the value given to setTitle is not what the assertions
        // below expect to see.
        CPushMessage message = new CPushMessage();
        message.setMessageId("m-7");
        message.setTitle("Cyvonex");
        message.setContent("{\"id\":\"p-7\",\"notice_title\":\"Lesson at 19:00\",\"notice_body\":\"Mia's lesson starts soon\","
                + "\"notice_action\":\"vkparentfast://class/booklist\"}");
        new AliYunMessageReceiver().onMessage(app, message);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Counts every notification the shadow manager holds, so a second post for the same
        // message would make this 2 and fail.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Lesson at 19:00", shadowOf(notification).getContentTitle().toString());
        assertEquals("Mia's lesson starts soon", shadowOf(notification).getContentText().toString());

        // the tap, as the status bar sends it
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NoticeActionActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals("vkparentfast://class/booklist", tap.getStringExtra("activity_action"));

        // the receiver's opened-notification callback goes through the dispatcher's route
        new AliYunMessageReceiver().onNotificationOpened(app, "Lesson at 19:00", "",
                "{\"id\":\"p-7\",\"notice_action\":\"vkparentfast://class/booklist\"}");
        // Null here means no activity was started, which the next assertion reports as the
        // dispatcher not opening.
        Intent opened = MainLooper.nextStartedActivity(app);
        assertNotNull("the dispatcher did not open", opened);
        assertEquals(NoticeActionActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("vkparentfast://class/booklist", opened.getStringExtra("activity_action"));
        assertEquals("p-7", opened.getStringExtra("activity_push_id"));
    }

    @Test
    public void messageNotificationIsPostedOnAChannelTheAppCreated() {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.getApplication().init();
        CPushMessage message = new CPushMessage();
        message.setMessageId("m-8");
        // No notice_action here, so the channel must be set even on a notification with nothing to
        // open.
        message.setContent("{\"id\":\"p-8\",\"notice_title\":\"Homework\",\"notice_body\":\"Leo's homework is marked\"}");
        new AliYunMessageReceiver().onMessage(app, message);

        // from Android 8 the system drops a notification without a channel the app created
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertNotNull("no channel", notification.getChannelId());
        // getNotificationChannel returns null for an id that was never created, so a channel id on
        // the notification is not enough by itself.
        assertNotNull("its channel was never created", manager.getNotificationChannel(notification.getChannelId()));
    }
}
