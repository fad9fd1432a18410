/*
 * Adapts a Weex JSCallback to AECommonCallback, building a HyperResponse from the code, message
 * and data entries the same way the web view callback does. Parse or invoke failures are swallowed
 * with nothing logged, so a bad map yields no reply.
 */
package com.cyvonex.appengine.module_controller.bridge;

import android.text.TextUtils;

import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.webview.HyperResponse;

import java.util.Map;

import org.json.JSONObject;

public class AEJSCallbackProxy implements AECommonCallback{

    private final JSCallback callback;

    public AEJSCallbackProxy (JSCallback callback){
        this.callback = callback;
    }

    @Override
    public void executeCallback(Map<String, String> cc) {
        try {
            String code = cc.get("code");
            String message = cc.get("message");
            String data = cc.get("data");
            HyperResponse response = TextUtils.isEmpty(message) ? new HyperResponse(Integer.parseInt(code), new JSONObject(data)) : new HyperResponse(Integer.parseInt(code), message, new JSONObject(data));
            callback.invoke(response);
        } catch (Exception e) {
        }
    }
}
