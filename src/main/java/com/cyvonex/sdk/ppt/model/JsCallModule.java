/*
 * Exposes a callback method under the "room" module to web view and Weex JavaScript, and forwards
 * each call as a JsMessageEvent.
 */
package com.cyvonex.sdk.ppt.model;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.sdk.ppt.utils.L;

import org.greenrobot.eventbus.EventBus;

@Module(name = "room", forWebView = true, forWeex = true)
@Keep
public class JsCallModule extends HyperModule {
    @JSMethod
    public void callback(@Param("type") String type, @Param("id") String id, @Param("content") String content, @Param("message") String message, JSCallback jsCallback) {
        L.d("jscall-----------"+type);
        // Posts on the default EventBus with the JS callback inside, so a subscriber can reply.
        EventBus.getDefault().post(new JsMessageEvent(type, id,content,message, jsCallback));
    }
}
