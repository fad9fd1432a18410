/*
 * Tests the recent-lessons home-screen widget end to end. A parent signs in through
 * AccountRepository, a widget is created through Robolectric's ShadowAppWidgetManager, and the
 * refresh service the widget started is run by hand before its views are read. Network answers
 * arrive on LiveData and views update through posted work, so await and waitFor spin the main
 * looper against the wall clock, up to ten seconds each, until the value or view state appears.
 */
package com.cyvonex.app.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.cyvonex.app.R;
import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.app.widgets.controller.RecentLessonsProvider;
import com.cyvonex.app.widgets.controller.RecentLessonsRefreshService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig;
import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository;
import cn.com.cyvonex.engine.suits.vklogincore.net.NetResult;

/**
 * The recent-lessons widget, put on the home screen by a signed-in parent: its refresh service
 * loads the children's next lessons from the stand-in and shows the time to the first; the widget
 * keeps a refresh alarm.
 */
@RunWith(AppTestRunner.class)
public class RecentLessonsWidgetTest {

    @Test
    public void widgetShowsNextLessonsAndKeepsItsAlarm() {
        Application app = RuntimeEnvironment.getApplication();
        // The app is initialised before the repository is fetched, so the repository works with an
        // initialised app.
        BaseApplication.getApplication().init();
        AccountRepository repository = AccountRepository.Companion.get(app);
        // The verify code is requested before the login that uses it, and each step must answer
        // with success before the next begins.
        assertTrue(await(repository.getVerifyCodeWithSms("13800000000", "86")).isSuccess());
        assertTrue(await(repository.loginWithverifyCode("13800000000", "123456", AccountConfig.INSTANCE.getChannelId(), "86")).isSuccess());
        // Services started during sign-in are dropped, so the next started service read below is
        // the one the widget's creation started.
        shadowOf(app).clearStartedServices();

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = widgets.createWidget(RecentLessonsProvider.class, R.layout.m_widgets_layout_recent_lessons);
        // The alarm is checked right after creation, so adding the widget must already have
        // scheduled it.
        assertNotNull("no refresh alarm", shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());

        Intent refresh = shadowOf(app).getNextStartedService();
        assertEquals(RecentLessonsRefreshService.class.getName(), refresh.getComponent().getClassName());
        RecentLessonsRefreshService service = Robolectric.buildService(RecentLessonsRefreshService.class, refresh).create().get();
        // The test calls onHandleIntent itself on this thread with the recorded intent, instead of
        // waiting for a start.
        service.onHandleIntent(refresh);

        // The normal-data layout turns visible only after lessons are loaded and bound, which can
        // take several looper turns.
        assertTrue("no lessons shown", waitFor(() ->
                widgets.getViewFor(widgetId).findViewById(R.id.layout_normalData).getVisibility() == View.VISIBLE));
        String reminder = ((TextView) widgets.getViewFor(widgetId).findViewById(R.id.txt_reminder)).getText().toString();
        // The reminder must start with the fixed Chinese prefix and contain the day unit, so the
        // time left is given in days.
        assertTrue(reminder, reminder.startsWith("距上课还有") && reminder.contains("天"));
    }

    /**
     * Polls condition, idling the main looper and sleeping 10 ms between checks, for up to 10 s of
     * wall time; an interrupt ends the wait early. The result is a final re-check, so a condition
     * met on the last turn still counts.
     */
    private static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                break;
            }
        }
        return condition.getAsBoolean();
    }

    /**
     * observeForever needs no lifecycle owner, and the observer is never removed. result::set
     * keeps the latest value, so the method returns whatever value is held once one is non-null;
     * if none comes within 10 s, the assertion fails.
     */
    private static <T> NetResult<T> await(LiveData<NetResult<T>> liveData) {
        AtomicReference<NetResult<T>> result = new AtomicReference<>();
        liveData.observeForever(result::set);
        assertTrue("no answer", waitFor(() -> result.get() != null));
        return result.get();
    }
}
