/*
 * Gives Weex and WebView pages a bridge method, visibility, under the module name app.tabbar. A
 * call becomes a MainTabVisibilityEvent that carries the page's visibility flag and function
 * string, and the event is posted on the default EventBus. The call is then logged as an event,
 * and the page gets an answer through the JS callback with status 200, an empty message and a
 * result of true.
 */
package com.cyvonex.app.home.hybrid;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.app.eventbus.MainTabVisibilityEvent;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.libs.hyper.webview.HyperResponse;

import app.log.VipLog;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import eventlog.EventLogger;

@Module(name = "app.tabbar", forWeex = true, forWebView = true)
@Keep
public class TabBar extends HyperModule {
    private final static String TAG = "TabBar";

    //app.tabbar/visibility
    @JSMethod
    public void visibility(@Param("isVisible") boolean tabIsVisible, @Param("function") String function, JSCallback jsCallback) {
        VipLog.debug(TAG, "TabBar：收到webview对Native的调用：" + tabIsVisible);
        // Both values from the page are copied onto the event unchanged, so a subscriber gets the
        // function string exactly as the page sent it.
        MainTabVisibilityEvent event = new MainTabVisibilityEvent();
        event.setFunction(function);
        event.setTabIsVisible(tabIsVisible);
        EventBus.getDefault().post(event);
        JSONObject params = new JSONObject();
        try {
            // If this put throws, the exception is only printed and the callback still runs, with
            // params possibly lacking the result key.
            params.put("result", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventLogger.logEvent("app.tabbar/visibility");
        // The callback always reports success: the response does not depend on whether any
        // subscriber handled the event.
        jsCallback.invoke(new HyperResponse(200, "", params));
    }
}
