/*
 * Drives the HyperEngine bridge through a HyperWebView's WebViewClient. setUp installs a host
 * whitelist guard allowing a single host and registers the Clipboard and NetModule modules on the
 * engine's static setters. Each call() then loads a page url, hands a bridge url to
 * shouldOverrideUrlLoading and returns the last JavaScript the view evaluated, which carries the
 * answer for the callback id in the url fragment.
 */
package com.cyvonex.app.lib.hybrid.function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.webkit.WebViewClient;

import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.webview.HyperWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.config.HostWhitelistGuard;

/**
 * A page of the app's own H5 content calls the bridge (vkappbridge://module/method?...#id);
 * the call reaches the hybrid module registered for it and the answer is written back into the
 * page for that callback id. Pages from other hosts are refused by the guard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HybridBridgeModulesTest {
    private HyperWebView webView;
    private WebViewClient client;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        HostWhitelistGuard guard = new HostWhitelistGuard();
        // parseHosts takes a JSON array string of host names, and here it holds one entry.
        guard.parseHosts("[\"h5.eduapp.example\"]");
        HyperEngine.setGuard(guard);
        HyperEngine.registerModule(Clipboard.class);
        HyperEngine.registerModule(NetModule.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new HyperWebView(activity);
        // The client is the one HyperWebView installs on itself, and every bridge call goes
        // through it, so it must not be null.
        client = shadowOf(webView).getWebViewClient();
        assertNotNull(client);
    }

    private String call(String page, String command) {
        // The page is loaded first so that the view's current url is the one the guard checks the
        // call against.
        webView.loadUrl(page);
        assertTrue(client.shouldOverrideUrlLoading(webView, command));
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void bridgeCallsReachModulesAndAnswer() {
        String answer = call("https://h5.eduapp.example/course/index.html",
                "vkappbridge://clipboard/setData?text=Lesson%2042#cb_copy_1");
        assertNotNull(answer);
        assertTrue(answer, answer.contains("cb_copy_1"));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Lesson 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // getData reads the same system clipboard that setData wrote in the previous step, so this
        // step depends on that one.
        answer = call("https://h5.eduapp.example/course/index.html", "vkappbridge://clipboard/getData#cb_paste_2");
        assertTrue(answer, answer.contains("cb_paste_2"));
        assertTrue(answer, answer.contains("Lesson 42"));

        answer = call("https://h5.eduapp.example/course/index.html", "vkappbridge://net/getNetworkType#cb_net_3");
        assertTrue(answer, answer.contains("cb_net_3"));
        assertTrue(answer, answer.contains("connected"));
    }

    @Test
    public void pagesOfOtherHostsAreRefused() {
        webView.loadUrl("https://elsewhere.example/index.html");
        // The value may be null if nothing has been evaluated yet. assertEquals accepts two nulls,
        // so the test still proves no answer was written.
        String before = shadowOf(webView).getLastEvaluatedJavascript();
        assertTrue(client.shouldOverrideUrlLoading(webView, "vkappbridge://clipboard/setData?text=x#cb_9"));
        String after = shadowOf(webView).getLastEvaluatedJavascript();
        assertEquals(before, after);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The refused call also must not touch the clipboard, which stays without a primary clip.
        assertNull(clipboard.getPrimaryClip());
    }
}
