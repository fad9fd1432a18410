/*
 * Drives the network-check page through its JavaScript bridge without running any page script. The
 * router opens the page, and the test confirms the page loaded its bundled asset. Then ask() feeds
 * the WebChromeClient the same prompt the page's script would send for each check and polls the
 * WebView's last loaded URL until the matching answer arrives. The checks answer from other
 * threads, so each poll sleeps and then idles the main looper, where the answer is loaded into the
 * page.
 */
package com.cyvonex.app.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.app.start.MainLooper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.nav.RouterManager;

/**
 * The network check (/app/systemdetected): its page asks for the DNS and ping checks, as its
 * script does (the host runs no page script), and gets their results.
 */
@RunWith(AppTestRunner.class)
public class SystemDetectTest {

    @Test
    public void pageChecksGetDnsAndPingResults() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Init comes before navigation so that the router knows the /app/systemdetected route.
        BaseApplication.getApplication().init();
        RouterManager.getInstance().buildPostcard("/app/systemdetected").navigation(app);
        // Navigation only records the started intent; building the activity with that same intent
        // gives the page its real extras.
        Intent started = MainLooper.nextStartedActivity(app);
        SystemDetectActivity page = Robolectric.buildActivity(SystemDetectActivity.class, started).setup().visible().get();
        WebView web = page.webView;
        assertEquals("file:///android_asset/ncheck/ncheck.html", shadowOf(web).getLastLoadedUrl());

        // Each prompt carries its own callback id ("0" here, "1" for ping); ask() accepts only the
        // answer whose responseId matches it.
        JSONObject dns = ask(web, "dns", "{\"pid\":\"1\",\"host\":\"localhost\",\"timeout\":\"3000\",\"server\":\"\"}", "0");
        // localhost must resolve, so the DNS answer's ipList has to contain the loopback address.
        assertTrue(dns.getJSONObject("responseData").getJSONArray("ipList").toString().contains("\"127.0.0.1\""));
        JSONObject ping = ask(web, "ping", "{\"pid\":\"2\",\"dest\":\"localhost\",\"queryCount\":\"2\",\"interval\":\"10\","
                + "\"timeout\":\"3000\",\"packageSize\":\"64\"}", "1");
        // Two pings to localhost are expected to lose nothing, so lossRate is exactly 0.
        assertEquals(0.0, ping.getJSONObject("responseData").getDouble("lossRate"), 0);
    }

    /** The page's prompt for one check, and the app's answer to the page's bridge. */
    private static JSONObject ask(WebView web, String action, String params, String id) throws Exception {
        // JsPromptResult has no public constructor. This loop keeps the last one-parameter
        // constructor it finds, and c stays null if there is none.
        java.lang.reflect.Constructor<?> c = null;
        for (java.lang.reflect.Constructor<?> each : JsPromptResult.class.getDeclaredConstructors()) {
            c = each.getParameterCount() == 1 ? each : c; // JsPromptResult(ResultReceiver), the WebView's own
        }
        c.setAccessible(true);
        shadowOf(web).getWebChromeClient().onJsPrompt(web, "file:///android_asset/ncheck/ncheck.html",
                "vkappbridge://ncheck/" + action + "?" + Uri.encode(params) + "#" + id, "", (JsPromptResult) c.newInstance(java.lang.reflect.Proxy.newProxyInstance(c.getParameterTypes()[0].getClassLoader(),
                        new Class<?>[]{c.getParameterTypes()[0]}, (proxy, method, args) -> null)));
        // Answers reach the page as a loadUrl of this prefix followed by the JSON and the two
        // closing characters "')". That is why the JSON is cut out between prefix.length() and
        // length() - 2.
        String prefix = "javascript:vkappbridge.receiveFromNative('";
        // Polls 250 times with a 20 ms sleep each, so a check has about five seconds to answer.
        for (int i = 0; i < 250; i++) {
            String said = shadowOf(web).getLastLoadedUrl();
            // The last loaded URL may still be the previous check's answer or something else, so
            // both the prefix and the responseId must match.
            if (said.startsWith(prefix) && new JSONObject(said.substring(prefix.length(), said.length() - 2)).getString("responseId").equals(id)) {
                return new JSONObject(said.substring(prefix.length(), said.length() - 2));
            }
            Thread.sleep(20);
            // Runs what the checks posted to the main looper, including the loadUrl that carries
            // the answer.
            shadowOf(Looper.getMainLooper()).idle();
        }
        throw new AssertionError("no answer to " + action);
    }
}
