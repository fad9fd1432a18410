package com.cyvonex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.cyvonex.app.activity.SplashActivity;
import com.cyvonex.app.R;
import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.config.AppCache;
import com.cyvonex.app.guide.GuideActivity;
import com.cyvonex.app.home.controller.MainActivity;
import com.cyvonex.app.utils.prefs.GuideSpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import com.cyvonex.app.start.AppTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.config6.GuidePrefs;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;

/**
 * The app's start: the launcher routes a fresh install to the guide, and a returning user who
 * agreed to the protocol and is signed in to home; declining the protocol holds the login back.
 */
@RunWith(AppTestRunner.class)
public class StartTest {

    /**
     * Opens the launcher and returns the activity it starts. Routes pass ARouter's interceptors on
     * a worker thread before the start is posted to the main looper, so this waits up to 10 s.
     */
    private Intent startSplash() throws InterruptedException {
        Robolectric.buildActivity(SplashActivity.class).setup();
        Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    @Test
    public void freshInstallLandsOnGuide() throws InterruptedException {
        Intent next = startSplash();
        assertNotNull("the splash opened nothing", next);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void returningUserWhoAgreedLandsOnHome() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        GuidePrefs.setAgreeUserProtocol(app, true);
        BaseApplication.getApplication().init();
        AccountManager.INSTANCE.init(app, false);
        AccountManager.INSTANCE.setAccountInfoOnly(new AccountInfo("1001", "token-1001"));
        String guideKey = AppCache.getInstance(app).guideVersion;
        GuideSpUtils.setGuideCount(guideKey, 3);

        Intent next = startSplash();
        assertNotNull("the splash opened nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void declinedProtocolShowsItAgainOnLogin() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // signed out: the login core is process-wide, and an earlier test of this JVM may have signed in
        cn.com.cyvonex.engine.suits.vklogincore.AccountController.INSTANCE.logout();
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, startSplash()).setup().get();
        Dialog protocol = ShadowDialog.getLatestDialog();
        protocol.findViewById(R.id.txv_negative).performClick();
        assertFalse(protocol.isShowing());
        assertFalse(GuidePrefs.isAgreeUserProtocol(app));

        guide.findViewById(R.id.txv_login_mobile).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull("a login page opened", shadowOf(app).getNextStartedActivity());
    }
}
