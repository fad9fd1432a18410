/*
 * Lets a Weex or web page write plain text to the system clipboard and read the first clip's text
 * back. Both answer through a HyperResponse, with code 500 only when the clipboard service is
 * missing.
 */
package com.cyvonex.app.lib.hybrid.function;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.annotation.Keep;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.libs.hyper.webview.HyperResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Copies text for the page and reads the clipboard back.
 */
@Keep
@Module(name = "clipboard", forWeex = true, forWebView = true)
public class Clipboard extends HyperModule {

    @JSMethod
    public void setData(@Param("text") String text, JSCallback callback) {
        ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Stays 500 when the clipboard service is unavailable and becomes 200 once the clip is
        // set.
        int code = 500;
        if (manager != null) {
            manager.setPrimaryClip(ClipData.newPlainText("text", text));
            code = 200;
        }
        if (callback != null) {
            callback.invoke(new HyperResponse(code, "", null));
        }
    }

    @JSMethod
    public void getData(JSCallback callback) {
        // With no callback there is nobody to answer, so the clipboard is not read.
        if (callback == null) {
            return;
        }
        ClipboardManager manager = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        String text = "";
        // An empty clipboard, a clip with no items, or a first item with no text all answer an
        // empty string.
        if (manager != null && manager.hasPrimaryClip() && manager.getPrimaryClip().getItemCount() > 0) {
            CharSequence cs = manager.getPrimaryClip().getItemAt(0).getText();
            text = cs == null ? "" : cs.toString();
        }
        JSONObject data = new JSONObject();
        try {
            data.put("text", text);
        } catch (JSONException e) {
        }
        // The answer is always 200, even when no text was found.
        callback.invoke(new HyperResponse(200, "", data));
    }
}
