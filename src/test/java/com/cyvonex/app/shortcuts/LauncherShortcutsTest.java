/*
 * Checks that the app's start publishes three dynamic launcher shortcuts with their short labels
 * in a fixed order, and that the second one, the schedule, opens its link through
 * ShortcutTrampolineActivity. With no signed-in user, the trampoline's start ends on
 * SplashActivity, and the link rides along under the dispatch key so it can be opened after
 * sign-in.
 */
package com.cyvonex.app.shortcuts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;

import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.activity.SplashActivity;
import com.cyvonex.app.router.controller.AbstractOuterDispatchActivity;
import com.cyvonex.app.shortcuts.controller.ShortcutTrampolineActivity;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.app.start.MainLooper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The app's start publishes the launcher shortcuts (book, schedule, share) once a version; a
 * shortcut opens its link through ShortcutTrampolineActivity (signed out, by way of the splash).
 */
@RunWith(AppTestRunner.class)
public class LauncherShortcutsTest {

    @Test
    public void startPublishesShortcutsThatOpenTheirLinks() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        BaseApplication.getApplication().init();
        // Only init can have published these shortcuts, since the test runs no launcher; the
        // indexes below follow the order the list is returned in.
        List<ShortcutInfo> shortcuts = app.getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals(3, shortcuts.size());
        assertEquals("约课", shortcuts.get(0).getShortLabel().toString());
        assertEquals("课表", shortcuts.get(1).getShortLabel().toString());
        assertEquals("分享", shortcuts.get(2).getShortLabel().toString());

        // The shortcut's intent names the trampoline explicitly and carries its link in the
        // "action" extra, not as the intent's data.
        Intent schedule = shortcuts.get(1).getIntent();
        assertEquals(ShortcutTrampolineActivity.class.getName(), schedule.getComponent().getClassName());
        assertEquals("vkparentfast://class/schedule", schedule.getStringExtra("action"));
        // Creating the trampoline hands the link on; the next started activity is polled for
        // because routing runs interceptors off the main thread.
        Robolectric.buildActivity(ShortcutTrampolineActivity.class, schedule).setup();
        Intent opened = MainLooper.nextStartedActivity(app);
        // signed out: the link waits on the splash (/app/splash) until the user signs in
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("vkparentfast://class/schedule", opened.getStringExtra(AbstractOuterDispatchActivity.DISPATCH_URL_KEY));
    }
}
