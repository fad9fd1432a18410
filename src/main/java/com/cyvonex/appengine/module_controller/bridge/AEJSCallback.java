/*
 * Turns a result map with code, message and data entries into a HyperResponse and invokes it on
 * the web view callback named by callbackId. Any failure is caught and logged, not thrown. For
 * example, a code that is not an int or data that is not JSON object text means no reply is sent.
 */
package com.cyvonex.appengine.module_controller.bridge;

import android.text.TextUtils;
import android.webkit.WebView;

import com.cyvonex.appengine.module_controller.utils.Vklogger;
import com.cyvonex.libs.hyper.webview.HyperJSCallback;
import com.cyvonex.libs.hyper.webview.HyperResponse;

import java.util.Map;

import org.json.JSONObject;

public class AEJSCallback extends HyperJSCallback implements AECommonCallback {

    public AEJSCallback(WebView webView, String callbackId) {
        super(webView, callbackId);
    }

    @Override
    public void executeCallback(Map<String, String> callback) {
        try {
            String code = callback.get("code");
            String message = callback.get("message");
            String data = callback.get("data");
            // An empty or missing message selects the two-argument constructor. For example, code
            // "0" and data "{}" with no message give HyperResponse(0, {}).
            HyperResponse response = TextUtils.isEmpty(message) ? new HyperResponse(Integer.parseInt(code), new JSONObject(data)) : new HyperResponse(Integer.parseInt(code), message, new JSONObject(data));
            this.invoke(response);
            Vklogger.e("ENGINE_CLASSROOM_TAG" + "销毁窗口回调：" + callback.toString());

        } catch (Exception e) {
            Vklogger.e("ENGINE_CLASSROOM_TAG" + "销毁窗口回调error：" + e.toString());
        }

    }
}
