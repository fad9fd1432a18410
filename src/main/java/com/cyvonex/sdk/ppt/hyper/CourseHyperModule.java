/*
 * Bridge module, exposed as room to both Weex and WebView pages, through which page script calls
 * into native code. Its one method logs the call's fields. It then posts them on the default
 * EventBus as a CourseJsCallBackModule, together with the script's JSCallback. Any subscriber can
 * then handle the request and answer through that callback.
 */
package com.cyvonex.sdk.ppt.hyper;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.sdk.ppt.model.CourseJsCallBackModule;
import com.cyvonex.sdk.ppt.utils.L;
import com.cyvonex.sdk.ppt.view.dynamic.JsCallbackModel;

import org.greenrobot.eventbus.EventBus;

@Module(name = "room", forWeex = true, forWebView = true)
@Keep
public class CourseHyperModule extends HyperModule {

    /**
     * JS主动调Native 时调用此方法
     */
    @JSMethod
    public void callback(@Param("ancestor") String ancestor,
                         @Param("content") String content,
                         @Param("type") String type,
                         @Param("status") String status,
                         @Param("message") String message,
                         @Param("id") String id, JSCallback jsCallback) {

        L.d("js call native: " + "ancestor:" + ancestor + " content:" + content + " type:" + type + " status:" + status +
                " message:" + message + " id:" + id);

        // This method never invokes jsCallback itself; replying is left to whoever receives the
        // event.
        EventBus.getDefault()
                .post(new CourseJsCallBackModule(new JsCallbackModel(ancestor, content, type, status, message, id), jsCallback));
    }
}
