package com.cyvonex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.cyvonex.app.activity.SplashActivity;
import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.config.AppCache;
import com.cyvonex.app.guide.GuideActivity;
import com.cyvonex.app.home.controller.MainActivity;
import com.cyvonex.app.utils.prefs.GuideSpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.config6.GuidePrefs;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;

/**
 * The app's start: the launcher routes a fresh install to the guide, and a returning user who
 * agreed to the protocol and is signed in to home.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Intent startSplash() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowLooper.idleMainLooper();
        Application app = RuntimeEnvironment.getApplication();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void freshInstallLandsOnGuide() {
        Intent next = startSplash();
        assertNotNull("the splash opened nothing", next);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void returningUserWhoAgreedLandsOnHome() {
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
}
