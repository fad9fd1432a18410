/*
 * Default WebChromeClient handlers that do nothing and can be overridden as needed.
 * onShowFileChooser returns false, so the file chooser request is not taken up.
 */
package app.webview2;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WebChromeHandler {

    public void onReceivedTitle(WebView view, String title) {
    }

    /**
     * 默认不处理文件选择，返回false
     */
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        return false;
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {

    }
}
