/*
 * Runs the room kit end to end under Robolectric. It prepares an app that has agreed to the
 * protocol and holds a signed-in account with camera and microphone granted. It then navigates the
 * room-kit route to a class page served by StubServer and polls until the route's activity intent
 * appears. It builds that activity, finds its web view with firstWebView, feeds it a bridge URL as
 * if the page had navigated, and checks the JavaScript the room evaluates in reply. The setup
 * steps come before navigation so the route and the room both see the account and permissions.
 */
package com.cyvonex.appengine.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.start.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLEncoder;

import app.config6.GuidePrefs;
import app.nav.RouterManager;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import stubserver.StubServer;

/**
 * A course link (/aicourse/root?url=&appType=, whose degrade strategy opens
 * /appengine/roomkit) opens the room kit (AERoomProductActivity)
 * for the signed-in parent; with camera and microphone allowed it loads the class page and answers
 * the page's bridge calls (here: which services the room has).
 */
@RunWith(AppTestRunner.class)
public class AERoomProductTest {

    @Test
    public void courseLinkOpensTheClassPageWhichTheRoomAnswers() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Gives the shadow settings store a fixed android_id before the application initialises,
        // so anything that reads it during init gets a non-empty value.
        android.provider.Settings.Secure.putString(app.getContentResolver(), "android_id", "5a17e7d0c0ffee01");
        GuidePrefs.setAgreeUserProtocol(app, true);
        BaseApplication.getApplication().init();
        AccountManager.INSTANCE.init(app, false);
        // Account 5001 with current baby 1001 becomes the signed-in parent the room is opened for.
        AccountInfo account = new AccountInfo("5001", "stub-token-5001");
        account.setCurrentBabyId("1001");
        AccountManager.INSTANCE.setAccountInfoOnly(account);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // The class page comes from the local stub server, so the web view loads real content
        // rather than a network address.
        String page = StubServer.url() + "/static/aeroom/class.html";
        // the room kit's route, as RouteRegistrar's degrade strategy for /aicourse/root builds it (here
        // with this test's application: ARouter keeps the first one it was given)
        RouterManager.getInstance().buildPostcard("vkparent://appengine/roomkit?url="
                + URLEncoder.encode(page, "utf-8") + "&appType=1&recodeCourse=yes").navigation(app);
        Intent started = null;
        // Navigation finishes asynchronously, so each round flushes the main looper and then
        // checks for a started activity: 100 rounds of 50 ms give about five seconds before the
        // assertion below fails.
        for (int i = 0; i < 100 && started == null; i++) {
            ShadowLooper.idleMainLooper();
            started = shadowOf(app).getNextStartedActivity();
            Thread.sleep(50);
        }
        assertNotNull("the course link opened nothing", started);
        assertEquals(AERoomProductActivity.class.getName(), started.getComponent().getClassName());
        // setup() drives create, start and resume with the routed intent, and the idle that
        // follows runs whatever the room posted while starting.
        AERoomProductActivity room = Robolectric.buildActivity(AERoomProductActivity.class, started).setup().get();
        ShadowLooper.idleMainLooper();

        WebView web = firstWebView(room.getWindow().getDecorView());
        assertNotNull(web);
        // Only the prefix is compared, so the check holds however the loaded URL continues after
        // the page address.
        assertTrue(web.getUrl(), web.getUrl().startsWith(page));
        // Simulates the page navigating to a bridge URL asking for the room's available services;
        // the fragment cb_1 names the callback the answer goes to.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "vkappbridge://AERoomKit/callNative?type=availableService#cb_1");
        ShadowLooper.idleMainLooper();
        String answer = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(answer, answer.contains("availableServiceCallback") && answer.contains("quitRoom"));
    }

    /**
     * Depth-first, pre-order search of the view tree that returns the first WebView met, or null
     * when the tree holds none.
     */
    private static WebView firstWebView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = firstWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) {
                    return w;
                }
            }
        }
        return null;
    }
}
