package com.cyvonex.app.lib.hybrid.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/**
 * Job 7: /app/openscheme opens another app by its package when it is installed, falls back to the
 * page's scheme url otherwise, and says so when neither can be opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StartOtherAppServiceTest {
    private Application app;
    private Activity activity;
    private StartOtherAppService service;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // on top as the app's screens put themselves on resume (an earlier test's screen may still be there)
        BaseActivityLifecycle.onActivityResumed(activity);
        service = new StartOtherAppService();
        service.init(app);
    }

    @After
    public void tearDown() {
        BaseActivityLifecycle.onActivityPaused(activity);
        BaseActivityLifecycle.removeActivity(activity);
    }

    private static String latestToastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast != null && toast.getView() instanceof android.widget.TextView) {
            return ((android.widget.TextView) toast.getView()).getText().toString();
        }
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void opensInstalledAppByPackage() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.other.reader";
        shadowOf(app.getPackageManager()).installPackage(info);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.other.reader");
        ComponentName main = new ComponentName("com.other.reader", "com.other.reader.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, new IntentFilter(Intent.ACTION_MAIN) {{
            addCategory(Intent.CATEGORY_LAUNCHER);
        }});

        service.toopenscheme("otherreader://book/1", "com.other.reader");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.other.reader", started.getComponent() != null ? started.getComponent().getPackageName() : started.getPackage());
    }

    @Test
    public void fallsBackToSchemeWhenNotInstalled() {
        service.toopenscheme("otherreader://book/1", "com.not.installed");

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("otherreader://book/1", started.getDataString());
    }

    @Test
    public void saysSoWhenNothingCanBeOpened() {
        service.toopenscheme("", "com.not.installed");

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("跳转失败，请检查是否安装对应APP", latestToastText());
    }
}
