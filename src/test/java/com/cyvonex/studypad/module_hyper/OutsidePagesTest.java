/*
 * Routes two link-only paths through ARouter and inspects what they open under Robolectric. setUp
 * prepares the app context, Fresco, the route tables and the router, in that order, before every
 * test. routed() sends a navigation with a url extra and polls the application's shadow for the
 * intent it starts. Each test then builds the target activity from that intent. It checks either
 * the web view's loaded url and cookies or, for the open-url path, the browser intent fired and
 * that the page finishes.
 */
package com.cyvonex.studypad.module_hyper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.CookieManager;

import com.cyvonex.app.router.RouteTables;
import com.cyvonex.app.user.model.Cookie;
import com.cyvonex.app.user.model.StudentCookie;
import com.cyvonex.study.utils.ApplicationHelper;
import com.cyvonex.studypad.module_hyper.backdoor.BackDoorInstanceActivity;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.util.Collections;

import account.AccountManager2;
import app.nav.RouterManager;
import app.prefs4.UserPrefs;
import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * The study pad's pages that only links open: /common/hybridwebviewexternal shows its url in a plain
 * web view with the app's cookie; /common/openUrl hands its url to the device's browser and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h720dp-xhdpi")
public class OutsidePagesTest {

    private Application app;

    /**
     * Runs before each test, so every test gets a router registered against the current
     * application instance.
     */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ApplicationHelper.setmAppContext(app);
        Fresco.initialize(app);
        RouteTables.register();
        RouterManager.init(app, null);
    }

    /**
     * Navigates to path with the url as the url string extra and returns the first intent the
     * application starts; if none appears within the polling limit, the test fails.
     */
    private Intent routed(String path, String url) {
        ARouter.getInstance().build(path).withString("url", url).navigation(app);
        // the route's interceptors run on ARouter's pool, then the page starts on the main thread
        Intent intent = null;
        // Allows up to 100 rounds. Each round drains the main looper and sleeps 50 ms only if
        // nothing has started yet, which gives the router's pool time to finish, about five
        // seconds in all.
        for (int i = 0; i < 100 && intent == null; i++) {
            ShadowLooper.idleMainLooper();
            intent = shadowOf(app).getNextStartedActivity();
            if (intent == null) {
                // An interrupted sleep becomes a test failure, because this method cannot throw
                // the checked exception.
                try { Thread.sleep(50); } catch (InterruptedException e) { throw new AssertionError(e); }
            }
        }
        assertNotNull(path + " opened nothing", intent);
        return intent;
    }

    @Test
    public void externalPageLoadsItsUrlWithTheAppCookie() {
        String url = "http://127.0.0.1/parents/notice";
        Intent intent = routed("/common/hybridwebviewexternal", url);
        assertEquals(ExternalWebActivity.class.getName(), intent.getComponent().getClassName());
        ExternalWebActivity page = Robolectric.buildActivity(ExternalWebActivity.class, intent).setup().get();
        // The web view's shadow records the last url loaded, so this checks that the page loaded
        // exactly the routed url.
        assertEquals(url, shadowOf(page.getHyperView()).getLastLoadedUrl());
        // The cookie must be in the shared CookieManager for this url. String.valueOf in the
        // message shows either null or the actual cookie string when the check fails.
        String cookies = CookieManager.getInstance().getCookie(url);
        assertTrue(String.valueOf(cookies), cookies != null && cookies.contains("isFromApp=1"));
    }

    @Test
    public void externalPageOnAnotherHostGetsNoLoginCookie() {
        // the account of this test's application (an earlier test's instance keeps its own)
        ReflectionHelpers.setStaticField(AccountManager2.class, "instance", null);
        // the signed-in child's login cookie, issued for the app's own address
        StudentCookie studentCookie = new StudentCookie();
        // The same id 1001 is the key the cookie is saved under and the current student id set
        // below, so both refer to one student.
        studentCookie.setId("1001");
        Cookie login = new Cookie();
        login.setUrl("http://127.0.0.1/");
        login.setCookieString("kid_sid=r1001; Path=/");
        studentCookie.setCookieList(Collections.singletonList(login));
        AccountManager2.getInstance(app).saveStudentCookie("1001", studentCookie);
        UserPrefs.setCurrentStudentId(app, "1001");
        String url = "http://localhost/parents/notice";
        Robolectric.buildActivity(ExternalWebActivity.class, routed("/common/hybridwebviewexternal", url)).setup();
        String pageCookies = CookieManager.getInstance().getCookie(url);
        assertFalse(String.valueOf(pageCookies), pageCookies != null && pageCookies.contains("kid_sid"));
        // The login cookie is still expected under the app's own address. This shows the absence
        // above comes from the host, not from the cookie never being written.
        String ownCookies = CookieManager.getInstance().getCookie("http://127.0.0.1/");
        assertTrue(String.valueOf(ownCookies), ownCookies != null && ownCookies.contains("kid_sid=r1001"));
    }

    @Test
    public void openUrlHandsTheUrlToTheBrowser() {
        String url = "https://example.org/page";
        Intent intent = routed("/common/openUrl", url);
        assertEquals(BackDoorInstanceActivity.class.getName(), intent.getComponent().getClassName());
        BackDoorInstanceActivity backDoor = Robolectric.buildActivity(BackDoorInstanceActivity.class, intent).setup().get();
        // Setting up BackDoorInstanceActivity is expected to start a further activity. That intent
        // is the next one queued on the application's shadow.
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertNotNull("nothing handed to the browser", browser);
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(url, browser.getDataString());
        // isFinishing is true once finish() has been called, so the page must close itself after
        // handing off the url.
        assertTrue(backDoor.isFinishing());
    }
}
