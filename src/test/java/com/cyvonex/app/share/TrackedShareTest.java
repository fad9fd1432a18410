/*
 * Drives one tracked share from a web page through the share selector to the WeChat channel, then
 * checks that WeChat received exactly one chat request and that the server saved the channel
 * click. WeChat's API is replaced by a dynamic proxy that only records each sendReq argument. A
 * plain activity is marked resumed so the share starts from a foreground page. The test then
 * builds, in turn, each activity the app starts, which MainLooper polls for. A poll loop lets the
 * report's answer and the image work finish before the assertions read the recorded requests and
 * the server's saved shareEvents.
 */
package com.cyvonex.app.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.cyvonex.app.application.BaseApplication;
import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.share.controller.Share2WeChatActivity;
import com.cyvonex.app.share.controller.ShareSelectorActivity;
import com.cyvonex.app.start.AppTestRunner;
import com.cyvonex.app.start.MainLooper;
import com.taobao.weex.bridge.JSCallback;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.share2.ShareManager;
import cn.com.cyvonex.engine.suits.vklogincore.wx.WXAPIHolder;
import stubserver.StubServer;

/**
 * A share the page wants tracked (needTrack 1) goes to WeChat only once the server took the
 * channel click: the share module's start (ShareApplicationProxy) hands ShareUtils its tracker.
 */
@RunWith(AppTestRunner.class)
public class TrackedShareTest {
    /**
     * Base64 image data passed as the share's picture argument; its compression is one of the
     * steps the poll loop below waits out.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    @Test
    public void trackedShareReachesWeChatAfterTheClickIsReported() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // Runs the app's start, which is where the share module hands ShareUtils its tracker; a
        // tracked share made before this would have nothing to report the click through.
        BaseApplication.getApplication().init();
        // A thread-safe list, because the test thread polls it while sendReq may be called from a
        // thread of the share's own work.
        List<BaseReq> toWeChat = new CopyOnWriteArrayList<>();
        WXAPIHolder.getInstance(app).setApi((IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class[]{IWXAPI.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        toWeChat.add((BaseReq) args[0]);
                        return true;
                    }
                    // Every other IWXAPI method answers a default that unboxes without failing:
                    // false for boolean returns, 0 for int, null for objects and void.
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : method.getReturnType() == int.class ? 0 : null;
                }));
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        // Reports the page as resumed to the app's lifecycle tracker, so the share sees a page in
        // the foreground, as it does when a shown web page asks for it.
        BaseActivityLifecycle.onActivityResumed(page);

        // The 1 is the needTrack flag, and "weekly-report" is the label that the final assertion
        // looks for in the saved events, next to the channel's name.
        ShareManager.getInstance().share("Report", "Week 3", "", "https://h5.example/report", "", "", "",
                false, "wechat", "img", 1, "weekly-report", null, PNG, new JSCallback() {
                    @Override
                    public void invoke(Object data) {
                    }

                    @Override
                    public void invokeAndKeepAlive(Object data) {
                    }
                });
        // The selector is started through the router, whose interceptors run off the main thread,
        // so the start is polled for instead of read once.
        Intent selector = MainLooper.nextStartedActivity(app);
        assertNotNull("no share selector", selector);
        Robolectric.buildActivity(ShareSelectorActivity.class, selector).setup();
        // The selector is given the single channel "wechat" and starts the WeChat share screen
        // itself; any other start fails the name check.
        Intent channel = MainLooper.nextStartedActivity(app);
        assertEquals(Share2WeChatActivity.class.getName(), channel.getComponent().getClassName());
        Robolectric.buildActivity(Share2WeChatActivity.class, channel).setup();

        // At most 500 rounds of a 20 ms sleep, about 10 s. Each round also runs the main looper so
        // posted answers land, and the loop stops as soon as the proxy has recorded a request.
        for (int i = 0; i < 500 && toWeChat.isEmpty(); i++) { // the report's answer, then the image's compression
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // Exactly one request shows the share was sent once, and its scene must be a chat session
        // rather than the timeline.
        assertEquals(1, toWeChat.size());
        assertEquals(SendMessageToWX.Req.WXSceneSession, ((SendMessageToWX.Req) toWeChat.get(0)).scene);
        // String.valueOf turns a missing record into the text "null", so the failure message
        // always shows what the server kept.
        String events = String.valueOf((Object) StubServer.saved("shareEvents"));
        assertTrue("the click was not reported: " + events, events.contains("sharechannel_wechat") && events.contains("weekly-report"));
    }
}
