/*
 * Carries a native result back into a web page as a bridge callback. It holds the page's WebView
 * weakly, together with the callback id the page supplied. invoke wraps a HyperResponse's code,
 * message and data in a JSON envelope tagged with that id and logs it through DebugUtil. It then
 * runs the receive script built by HyperBridgeUtils inside the page.
 */
package com.cyvonex.libs.hyper.webview;

import android.os.Build;
import android.webkit.WebView;

import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.DebugUtil;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class HyperJSCallback implements JSCallback {

  private String callbackId;
  /**
   * Weak, so a pending callback does not keep a destroyed page's WebView in memory.
   */
  private WeakReference<WebView> webView;

  public HyperJSCallback(WebView webView, String callbackId) {
    this.webView = new WeakReference<>(webView);
    this.callbackId = callbackId;
  }

  /**
   * Produces {responseId, responseData:{code, message, data}} and returns null if a JSONException
   * occurs while building it.
   */
  private JSONObject buildCallbackResponse(HyperResponse response) {
    try {
      JSONObject data = new JSONObject();
      data.put("code", response.getCode());
      data.put("message", response.getMessage());
      data.put("data", response.data);

      JSONObject res = new JSONObject();
      res.put("responseId", callbackId);
      res.put("responseData", data);
      return res;
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return null;
  }

  public String getCurrentPageUrl() {
    return webView.get().getUrl();
  }

  public HyperWebView getHyperWebView() {
    WebView webView = this.webView.get();
    if (webView != null) {
      return (HyperWebView) webView;
    }
    return null;
  }

  @Override
  public void invoke(Object data) {
    // Once the WebView has been garbage-collected, the result is dropped without any error.
    if (webView.get() == null) {
      return;
    }

    if (data instanceof HyperResponse) {
      JSONObject resp = buildCallbackResponse((HyperResponse) data);
      DebugUtil.trackH5Callback(callbackId, resp);
      String script = HyperBridgeUtils.buildReceiveScript(resp);
      // evaluateJavascript exists from API 19 (KITKAT); older devices run the same script through
      // loadUrl.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        webView.get().evaluateJavascript(script, null);
      } else {
        webView.get().loadUrl(script);
      }
    } else {
      // Any payload that is not a HyperResponse is rejected here instead of being sent to the
      // page.
      throw new IllegalArgumentException("回调数据类型非法，请使用 ResponseBody！");
    }
  }

  @Override
  public void invokeAndKeepAlive(Object o) {
    // Keeping alive adds nothing beyond invoke, so the same callback id may be answered more than
    // once.
    invoke(o);
  }

  public void loadUrl(String url) {
    webView.get().loadUrl(url);
  }
}
