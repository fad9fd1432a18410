/*
 * Calls the babySwitch bridge module the way a page would. A HyperWebView with a page loaded from
 * the test server is given bridge URLs through its WebViewClient, and the answer is read from the
 * last JavaScript the view evaluated. One test runs three calls in order: signed out, a child who
 * is not this parent's, and a real switch. After the last call it waits for the current student to
 * change.
 */
package com.cyvonex.app.homepage.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebViewClient;

import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.app.start.MainLooper;
import com.cyvonex.libs.hyper.webview.HyperWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import account.AccountManager2;
import app.config6.GuidePrefs;
import app.prefs4.UserPrefs;
import cn.com.cyvonex.engine.suits.vklogincore.AccountManager;
import cn.com.cyvonex.engine.suits.vklogincore.data.AccountInfo;
import cn.com.cyvonex.engine.suits.vklogincore.data.BabyInfo;
import stubserver.StubServer;

/**
 * A page's babySwitch/handleWithBabyId call (the bridge module HybridApplicationProxy
 * registers) switches to another child of the parent and opens the diverter, then the landing
 * path; a child not of this parent, or no one signed in, gets an error code in the answer.
 */
@RunWith(AppTestRunner.class)
public class BabySwitchModuleTest {
    /**
     * Set in setUp(); signIn() and the final check read the account through it.
     */
    private Application app;
    private HyperWebView webView;
    private WebViewClient client;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // the account of this test's application (an earlier test's instance keeps its own)
        ReflectionHelpers.setStaticField(AccountManager2.class, "instance", null);
        GuidePrefs.setAgreeUserProtocol(app, true);
        AccountManager.INSTANCE.init(app, false);
        BaseApplication.getApplication().init();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new HyperWebView(page);
        client = shadowOf(webView).getWebViewClient();
        webView.loadUrl(StubServer.url() + "/h5/schedule");
    }

    private String call(String command) {
        // A bridge URL must be taken over by the client rather than loaded. The reply comes back
        // as evaluated JavaScript, and this returns the latest one.
        assertTrue(client.shouldOverrideUrlLoading(webView, command));
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    /**
     * A parent with children 1001 and 1002, where 1001 is current in both the account and
     * UserPrefs.
     */
    private void signIn() {
        AccountInfo account = new AccountInfo("5001", "token-5001");
        List<BabyInfo> babys = new ArrayList<>();
        babys.add(new BabyInfo("1001"));
        babys.add(new BabyInfo("1002"));
        account.setBabys(babys);
        account.setCurrentBabyId("1001");
        AccountManager.INSTANCE.setAccountInfoOnly(account);
        UserPrefs.setCurrentStudentId(app, "1001");
    }

    @Test
    public void switchesToAnotherChildOrAnswersAnErrorCode() throws InterruptedException {
        // signed out: an account without children
        AccountManager.INSTANCE.setAccountInfoOnly(new AccountInfo("", ""));
        UserPrefs.setCurrentStudentId(app, "");
        // The id after "#" is the callback id, and the answer must repeat it.
        String answer = call("vkappbridge://babySwitch/handleWithBabyId?studentId=1002#cb_1");
        assertNotNull(answer);
        // The result sits inside JSON that is itself quoted in the JavaScript, so its quotes
        // appear escaped. An empty account gets 401.
        assertTrue(answer, answer.contains("cb_1") && answer.contains("\\\"result\\\":401"));

        signIn();
        // Child 9999 is not one of this parent's children, so the answer is 402.
        answer = call("vkappbridge://babySwitch/handleWithBabyId?studentId=9999#cb_2");
        assertTrue(answer, answer.contains("cb_2") && answer.contains("\\\"result\\\":402"));

        // landingPath is URL-encoded (/user/materials/list). A valid child gets 200 right away,
        // but the switch itself happens later.
        answer = call("vkappbridge://babySwitch/handleWithBabyId?studentId=1002&landingPath=%2Fuser%2Fmaterials%2Flist#cb_3");
        assertTrue(answer, answer.contains("cb_3") && answer.contains("\\\"result\\\":200"));
        // the child is switched once the diverter's route has arrived (then the landing path opens)
        for (int i = 0; i < 100 && !"1002".equals(AccountManager2.getInstance(app).getCurrentStudentId()); i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The current student is read from the other account manager, AccountManager2, once the
        // diverter's route has run.
        assertEquals("1002", AccountManager2.getInstance(app).getCurrentStudentId());
    }
}
