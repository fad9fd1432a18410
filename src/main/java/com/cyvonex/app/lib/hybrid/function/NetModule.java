/*
 * Reports three facts about the current network to the page in one JSONObject: whether it is
 * connected, the enum constant name from Network.getSimpleNetworkType, and the text from
 * Network.getTypeName.
 */
package com.cyvonex.app.lib.hybrid.function;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.app.lib.hybrid.networkobserver.Network;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.webview.HyperResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network state for the page: whether it is connected and the kind of network.
 */
@Keep
@Module(name = "net", forWeex = true, forWebView = true)
public class NetModule extends HyperModule {

    @JSMethod
    public void getNetworkType(JSCallback callback) {
        // A null callback returns before any Network query is made.
        if (callback == null) {
            return;
        }
        JSONObject data = new JSONObject();
        try {
            // If a put throws, the keys added so far are still sent, with code 200.
            data.put("connected", Network.isNetworkConnected(getContext()));
            data.put("type", Network.getSimpleNetworkType(getContext()).name());
            data.put("typeName", Network.getTypeName(getContext()));
        } catch (JSONException e) {
        }
        callback.invoke(new HyperResponse(200, "", data));
    }
}
