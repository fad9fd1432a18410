/*
 * Lets Weex and WebView pages read the media volume ratio through the voice module and returns it
 * in a JSON response.
 */
package com.cyvonex.app.lib.hybrid.function;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.webview.HyperResponse;

import app.web.VolumeUtil;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
@Module(name = "voice", forWeex = true, forWebView = true)
public class Voice extends HyperModule {


    /**
     * 获取媒体音量
     */
    @JSMethod
    public void mediaVoice(JSCallback callback) {
        notificationResult(callback, 200, VolumeUtil.getMusicVolumeRatio(getContext()));
    }

    /**
     * Returns silently for a null callback. Otherwise result goes under the result key and the
     * message argument under voice, while the message key and the response code are fixed at OK
     * and 200.
     */
    private void notificationResult(JSCallback callback, int result, String message) {
        if (null == callback) {
            return;
        }

        JSONObject data = new JSONObject();
        try {
            data.put("result", result);
            data.put("message", "OK");
            data.put("voice", message);
        } catch (JSONException e) {
        }
        callback.invoke(new HyperResponse(200, "", data));
    }
}
