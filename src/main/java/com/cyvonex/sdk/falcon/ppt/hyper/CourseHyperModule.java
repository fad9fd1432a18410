/*
 * Exposes one JavaScript-callable method, callback, to both Weex pages and WebView pages under the
 * module name room. Each call is logged, and its six string arguments are wrapped with the
 * caller's JSCallback into a CourseJsCallBackModule. That event is posted on the default EventBus,
 * and whichever subscriber receives it does the work and can answer the page through the callback.
 */
package com.cyvonex.sdk.falcon.ppt.hyper;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.sdk.falcon.ppt.model.CourseJsCallBackModule;
import com.cyvonex.sdk.falcon.ppt.utils.L;
import com.cyvonex.sdk.falcon.ppt.view.dynamic.JsCallbackModel;

import org.greenrobot.eventbus.EventBus;

/**
 * 课程经典直播
 */
@Module(name = "room", forWeex = true, forWebView = true)
@Keep
public class CourseHyperModule extends HyperModule {
    @JSMethod
    public void callback(@Param("ancestor") String ancestor, @Param("content") String content,
                         @Param("type") String type, @Param("status") String status,
                         @Param("message") String message, @Param("id") String domId, JSCallback jsCallback) {
        L.d("js call native: ancestor:" + ancestor + " content:" + content +
                " type:" + type + " status:" + status + " message:" + message + " id:" + domId);
        // The JSCallback travels inside the event, so any reply to the page comes from the
        // subscriber; nothing here answers the page, even when no subscriber is registered.
        EventBus.getDefault().post(new CourseJsCallBackModule(new JsCallbackModel(ancestor, content, type, status, message, domId), jsCallback));
    }
}
