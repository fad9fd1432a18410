/*
 * Wraps a WebView in a FrameLayout inflated from a layout that also holds a progress bar, an error
 * panel and a loading view. Construction first inflates and wires the child views, then configures
 * settings, the two internal clients and a JavaScript bridge. WebPageClient updates the shared
 * loadState, the progress bar and error visibility before forwarding each page event to an
 * optional PageListener. WebChromeEventClient drives the progress bar only while loadState is
 * START, and it forwards titles to an optional TitleListener. Callers register listeners through
 * the setters and navigate through thin delegates to the inner WebView.
 */
package com.cyvonex.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.cyvonex.android.router.Router;
import com.cyvonex.app.R;
import com.cyvonex.app.bridge.JsBridge;
import com.cyvonex.app.debug.Logger;

import java.nio.charset.StandardCharsets;

public class BaseWebView extends FrameLayout implements View.OnClickListener {

    /** 由 {@link PageListener#shouldOverrideUrl} 默认抛出，表示交由 WebView 默认处理 */
    private static class HandlerAbortException extends RuntimeException {}

    /**
     * NONE until the first onPageStarted; onProgressChanged only touches the progress bar while
     * the state is START.
     */
    enum LoadState {
        NONE, START, FINISHED
    }

    private WebView webView;
    private ProgressBar progressBar;
    private View errorView;
    private PageListener pageListener;
    private Context context;
    private RefreshListener actionListener;
    private String currentUrl;
    private TitleListener titleListener;
    private View loadingView;
    private JsBridge bridge;
    private LoadState loadState = LoadState.NONE;

    public BaseWebView(Context context) {
        super(context);
        // initView must run first, because initWebSettings reads the webView field that inflation
        // assigns.
        initView(context);
        initWebSettings(context);
    }

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initWebSettings(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.base_webview_layout, this);
        webView = (WebView) findViewById(R.id.base_webview_content);
        progressBar = (ProgressBar) findViewById(R.id.base_webview_progress);
        errorView = findViewById(R.id.ll_error);
        loadingView = findViewById(R.id.rl_loading);
        // Both error-panel actions are routed to onClick; these ids are looked up inside the error
        // panel, so they must exist within it or this call fails with a null reference.
        errorView.findViewById(R.id.webview_error_hint_refresh_textview).setOnClickListener(this);
        errorView.findViewById(R.id.webview_error_hint_detect_textview).setOnClickListener(this);
    }

    private void initWebSettings(Context context) {
        WebSettings settings = webView.getSettings();
        // 支持JS
        settings.setJavaScriptEnabled(true);
        // 允许访问文件
        settings.setAllowFileAccess(true);
        // 关闭内置缩放控件
        settings.setBuiltInZoomControls(false);
        // 支持DOM 存储
        settings.setDomStorageEnabled(true);
        // 支持调整手机窗口
        settings.setUseWideViewPort(true);
        webView.setWebViewClient(new WebPageClient());
        webView.setWebChromeClient(new WebChromeEventClient());

        // Drops any Java objects registered under these three names before the app bridge is added
        // below.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        // Page scripts reach the bridge under the name "VKAppBridge", and onPageStarted tells it
        // each URL that begins loading.
        bridge = new JsBridge(context);
        webView.addJavascriptInterface(bridge, "VKAppBridge");
    }

    @Override
    public void onClick(View v) {
        // Refresh reloads the page before notifying actionListener; the error panel stays visible
        // until the reload's onPageStarted hides it. Detect opens the "/app/system_detected" route
        // with the stored context.
        switch (v.getId()) {
            case R.id.webview_error_hint_refresh_textview:
                webView.reload();
                if (actionListener != null) {
                    actionListener.onRefresh();
                }
                break;
            case R.id.webview_error_hint_detect_textview:
                Router.getInstance().build("/app/system_detected").navigate(context);
                break;
        }
    }

    /**
     * The name mirrors WebView's own API, but this only stores a PageListener: the real client is
     * always the internal WebPageClient, which forwards to it. A later call replaces the listener,
     * and null stops forwarding.
     */
    public void setWebViewClient(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    public void setWebChromeClient(TitleListener titleListener) {
        this.titleListener = titleListener;
    }

    /***************************************加载出错时，点击“重新加载”*****************************************/
    public void setOnActionListener(RefreshListener listener) {
        this.actionListener = listener;
    }

    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * Each "2" callback runs after BaseWebView has already updated its own views and state for
     * that event.
     */
    public static class PageListener {
        /**
         * 默认抛出 {@link HandlerAbortException}，交由 WebView 默认处理
         *
         * @param view
         * @param url
         *
         * @return 子类重写时的返回值
         */
        public boolean shouldOverrideUrl(WebView view, String url) {
            throw new HandlerAbortException();
        }

        public void onPageStarted2(WebView view, String url, Bitmap favicon) {}

        public void onPageFinished2(WebView view, String url) {}

        public void onReceivedError2(WebView view, int errorCode, String description, String failingUrl) {}
    }

    public static class TitleListener {
        public void onReceivedTitle2(WebView view, String title) {}
    }

    private class WebPageClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (pageListener != null) {
                // A subclass that overrides shouldOverrideUrl decides the result; the base
                // method's exception is swallowed so control falls through to WebView's default
                // handling.
                try {
                    return pageListener.shouldOverrideUrl(view, url);
                } catch (HandlerAbortException e) {
                }
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Set before anything else, so progress reports for this page are applied to the
            // progress bar.
            loadState = LoadState.START;
            progressBar.setVisibility(VISIBLE);
            currentUrl = url;
            bridge.loadUrl(url);
            // Every page start re-shows the page and hides the error panel, so a failed page's
            // error state clears on the next load.
            webView.setVisibility(VISIBLE);
            errorView.setVisibility(GONE);
            if (pageListener != null) {
                pageListener.onPageStarted2(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Logger.debug("BaseWebView", "onPageFinished(WebView, String)");
            // FINISHED makes onProgressChanged ignore any progress reports that arrive late, so
            // they cannot bring the hidden bar back.
            loadState = LoadState.FINISHED;
            progressBar.setVisibility(GONE);
            if (pageListener != null) {
                pageListener.onPageFinished2(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // The page stays hidden and the error panel stays shown until the next onPageStarted.
            webView.setVisibility(GONE);
            errorView.setVisibility(VISIBLE);
            if (pageListener != null) {
                pageListener.onReceivedError2(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);
            Logger.debug("BaseWebView", "onPageCommitVisible(WebView, String)");
        }
    }

    private class WebChromeEventClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // For example, progress 40 while START shows the bar at 40 of 100, and 100 hides it;
            // any value while NONE or FINISHED is ignored.
            if (loadState == LoadState.START) {
                if (newProgress == 100) {
                    Logger.debug("BaseWebView", "onProgressChanged: " + newProgress);
                    progressBar.setVisibility(GONE);
                } else {
                    progressBar.setVisibility(VISIBLE);
                    progressBar.setMax(100);
                    progressBar.setProgress(newProgress);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (titleListener != null) {
                titleListener.onReceivedTitle2(view, title);
            }
        }
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadHtml(String html) {
        // The UTF-8 bytes are sent as Base64 with NO_WRAP so that characters such as '#' or '%' in
        // the markup are not read as URL syntax, and the charset in the MIME type tells WebView
        // how to decode them. For example, "é" becomes bytes C3 A9 and then "w6k=".
        webView.loadData(Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP),
                "text/html; charset=utf-8", "base64");
    }

    public void goBack() {
        webView.goBack();
    }

    public String getUrl() {
        // Asks WebView for its URL at call time, unlike getCurrentUrl.
        return webView.getUrl();
    }

    public void reload() {
        webView.reload();
    }
    
    public String getCurrentUrl() {
        // The URL last passed to onPageStarted, or null before any page has started.
        return currentUrl;
    }
}
