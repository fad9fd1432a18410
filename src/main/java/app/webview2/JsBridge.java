/*
 * A bridge object whose annotated methods page JavaScript can call. share parses the string it
 * receives into share data and opens the share flow on the current top activity, passing along the
 * WebView held here. releaseWebView clears that reference, so any later share passes null instead.
 */
package app.webview2;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.share2.SchemeShareParser;
import app.share2.ShareManager;

import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.share.model.SchemeShareData;

public class JsBridge {

    public static final String TAG_NAME = "BaseJavaScriptInterface";

    public WebView webView;

    public JsBridge(WebView webView) {
        this.webView = webView;
    }

    public void releaseWebView() {
        webView = null;
    }

    /**
     * Accepts calls from the page and ignores them.
     */
    @JavascriptInterface
    public void message(String message) {
    }

    @JavascriptInterface
    public void share(String shareInfo) {
        Activity activity = BaseActivityLifecycle.getTopActivity();
        // Does nothing when no activity is on top.
        if (activity == null) {
            return;
        }

        SchemeShareData schemeShareData = SchemeShareParser.parseShareUrl(shareInfo);
        // Also does nothing when the string cannot be parsed into share data.
        if (schemeShareData == null) {
            return;
        }

        ShareManager.getInstance().openWithWebCallback(activity, false, schemeShareData.dataBean, schemeShareData.responseId, webView);
    }
}
