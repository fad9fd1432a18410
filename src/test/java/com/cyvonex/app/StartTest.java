/*
 * Checks which screen each launcher path opens, under the app's own Robolectric runner. Each test
 * first sets process-wide state: the protocol agreement in GuidePrefs, the login core's account
 * and the guide count. Only then does it build an activity, because routing reads that state at
 * launch. Started activities are never built automatically, so the tests read Robolectric's record
 * of started intents through nextStarted. That helper idles the main looper repeatedly, since
 * routes reach it from a worker thread. Login state lives in singletons shared by every test in
 * the JVM, so tests that need a signed-out user log out first.
 */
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
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.cyvonex.app.activity.SplashActivity;
import com.cyvonex.app.R;
import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.config.AppCache;
import com.cyvonex.app.guide.GuideActivity;
import com.cyvonex.app.guide.imageguide.ImageGuideActivity;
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
import cn.com.cyvonex.engine.suits.vklogincore.AccountConfig;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import cn.com.cyvonex.engine.suits.vklogincore.net.AccountRepository;
import cn.com.cyvonex.engine.suits.vkloginui.OneLoginActivity;

import java.util.concurrent.atomic.AtomicBoolean;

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
        // setup() runs create, start and resume, so the launcher makes its routing decision inside
        // this call. Only the queued start is waited for afterwards.
        Robolectric.buildActivity(SplashActivity.class).setup();
        return nextStarted();
    }

    /** The next activity the app started, waiting up to 10 s (routes start on the main looper). */
    private static Intent nextStarted() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // One hundred rounds of idle plus a 100 ms sleep bound the wait at about 10 s. The looper
        // is idled before each check because the start arrives as a posted message.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            // The sleep gives the router's worker thread time to finish its interceptor pass and
            // post the start.
            Thread.sleep(100);
        }
        // Null means nothing started within the bound; every caller asserts on the result, most
        // with a message.
        return null;
    }

    /**
     * Nothing is stored beforehand, so the agreement flag and guide count are at their defaults
     * and the launcher must pick the guide.
     */
    @Test
    public void freshInstallLandsOnGuide() throws InterruptedException {
        Intent next = startSplash();
        assertNotNull("the splash opened nothing", next);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void returningUserWhoAgreedLandsOnHome() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        // Order matters here: the agreement is stored before init, so the application starts as
        // for a user who already agreed. The login core is initialised before an account is put
        // into it.
        GuidePrefs.setAgreeUserProtocol(app, true);
        BaseApplication.getApplication().init();
        AccountManager.INSTANCE.init(app, false);
        AccountManager.INSTANCE.setAccountInfoOnly(new AccountInfo("1001", "token-1001"));
        // The count is written under the key taken from AppCache's guideVersion, which the
        // assertion below expects to make the launcher skip the guide and go home.
        String guideKey = AppCache.getInstance(app).guideVersion;
        GuideSpUtils.setGuideCount(guideKey, 3);

        Intent next = startSplash();
        assertNotNull("the splash opened nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * The image guide's button, signed out, opens the login; the login page closed without a
     * sign-in, it opens the login again; a sign-in there closes the guide.
     */
    @Test
    public void imageGuideLoginOpensAgainAfterABackOutAndClosesTheGuide() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Starts signed out, so the guide's button takes the login route rather than closing the
        // guide.
        cn.com.cyvonex.engine.suits.vklogincore.AccountController.INSTANCE.logout();
        GuidePrefs.setAgreeUserProtocol(app, true);
        BaseApplication.getApplication().init();
        ImageGuideActivity guide = Robolectric.buildActivity(ImageGuideActivity.class).setup().get();
        ViewPager pages = guide.findViewById(R.id.guide_viewpager);
        // Jumps to the page at index 3 without animation; idling lets the pager attach and lay out
        // that page.
        pages.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        View start = null;
        // The pager keeps several pages attached, each with this button. The loop keeps the last
        // visible one, which is the button the user would see.
        for (int i = 0; i < pages.getChildCount(); i++) {
            View button = pages.getChildAt(i).findViewById(R.id.mShowHomeText);
            start = button.getVisibility() == View.VISIBLE ? button : start;
        }

        // First click opens the login, and nextStarted consumes that intent; the second click,
        // with still no sign-in, must record a fresh start.
        start.performClick();
        Intent login = nextStarted();
        assertEquals(OneLoginActivity.class.getName(), login.getComponent().getClassName());
        // the login page is closed without a sign-in (never built here): the button opens it again
        start.performClick();
        assertNotNull("the login did not open again", nextStarted());

        // Signs in through the login core's repository against the stub server, as the login page
        // would. The guide has to react to the account change on its own, because the login page
        // is never built.
        AccountRepository accounts = AccountRepository.Companion.get(app);
        // The code request goes first, since the login below uses a verify code. The empty
        // observer only keeps the LiveData active so the request runs.
        accounts.getVerifyCodeWithSms("13800000000", "86").observeForever(sent -> { });
        AtomicBoolean signedIn = new AtomicBoolean();
        accounts.loginWithverifyCode("13800000000", "123456", AccountConfig.INSTANCE.getChannelId(), "86")
                .observeForever(result -> signedIn.set(result.isSuccess()));
        // Stops as soon as the guide is finishing, or after about 10 s. The two assertions then
        // tell a failed sign-in apart from a guide that stayed.
        for (int i = 0; i < 100 && !guide.isFinishing(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertTrue("not signed in", signedIn.get());
        assertTrue("the guide stayed after the sign-in", guide.isFinishing());
    }

    @Test
    public void declinedProtocolShowsItAgainOnLogin() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // signed out: the login core is process-wide, and an earlier test of this JVM may have signed in
        cn.com.cyvonex.engine.suits.vklogincore.AccountController.INSTANCE.logout();
        // The launcher's started intent is fed into a real GuideActivity build. The dialog read
        // next is the latest one shown once the guide is set up.
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, startSplash()).setup().get();
        Dialog protocol = ShadowDialog.getLatestDialog();
        // Declining must both close the dialog and leave the stored agreement false.
        protocol.findViewById(R.id.txv_negative).performClick();
        assertFalse(protocol.isShowing());
        assertFalse(GuidePrefs.isAgreeUserProtocol(app));

        // Tapping mobile login while not agreed must show the protocol dialog again. No activity
        // may start.
        guide.findViewById(R.id.txv_login_mobile).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull("a login page opened", shadowOf(app).getNextStartedActivity());
    }
}
