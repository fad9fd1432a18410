/*
 * A FrameLayout that inflates a web view, a progress bar, an error panel and a loading panel, and
 * exposes them through the WebStateView setters. A HybridWebViewDelegate, built during init,
 * drives the web view and reports page state back through those setters, which show or hide each
 * part. Clients, listeners and navigation calls made on this view are forwarded to the delegate or
 * the web view. The error panel's two buttons either open the "/app/systemdetected" route or
 * reload the page and notify an optional ActionListener. The delegate is destroyed when the view
 * leaves the window.
 */
package com.cyvonex.app.view.hybridview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.cyvonex.android.router.Router;
import com.cyvonex.app.R;

import java.nio.charset.Charset;

public class HybridWebView extends FrameLayout implements View.OnClickListener, WebStateView {
    
    
    private Context context;
    
    private WebView webView;
    
    private ProgressBar progressBar;
    
    private View errorView;
    
    protected View loadingView;
    
    private ActionListener actionListener;
    
    private String currentUrl;
    
    private HybridWebViewDelegate webViewDelegate;
    
    public HybridWebView(Context context) {
        super(context);
        init(context);
    }
    
    public HybridWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    /**
     * Runs from both constructors, so every child reference and the delegate exist before any
     * public method is called; the setters forwarding to webViewDelegate rely on this. Inflating
     * with this view as root attaches the layout's children directly to this FrameLayout.
     */
    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.base_webview_layout, HybridWebView.this);
        webView = (WebView) findViewById(R.id.base_webview_content);
        progressBar = (ProgressBar) findViewById(R.id.base_webview_progress);
        errorView = findViewById(R.id.ll_error);
        loadingView = findViewById(R.id.rl_loading);
        // Only the error panel's two text views get this view as click listener, so onClick sees
        // just those two ids in practice.
        errorView.findViewById(R.id.webview_error_hint_detect_textview).setOnClickListener(this);
        errorView.findViewById(R.id.webview_error_hint_refresh_textview).setOnClickListener(this);
        // The delegate receives this view as its WebStateView, which is how visibility and
        // progress updates reach the setters below.
        webViewDelegate = new HybridWebViewDelegate(webView, this);
        webViewDelegate.init(context);
    }
    
    @Override protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The guard covers detachment before init has finished.
        if (webViewDelegate != null) {
            webViewDelegate.destroy();
        }
    }
    
    public void setWebViewClient(HybridWebViewClient webViewClient) {
        webViewDelegate.setWebViewClient(webViewClient);
    }
    
    public void setWebChromeClient(HybridWebChromeClient webChromeClient) {
        webViewDelegate.setWebChromeClient(webChromeClient);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.webview_error_hint_detect_textview:
                Router.get().build("/app/systemdetected").navigate(context);
                break;
            case R.id.webview_error_hint_refresh_textview:
                // The page is reloaded before the listener runs, so the listener sees a load
                // already in progress; with no listener set, only the reload happens.
                HybridWebView.this.reload();
                if (actionListener != null) {
                    actionListener.onAction();
                }
                break;
            default:
                break;
        }
    }
    
    @Override public void setErrorVisibility(int visibility) {
        errorView.setVisibility(visibility);
    }
    
    @Override public void setWebViewVisibility(int visibility) {
        webView.setVisibility(visibility);
    }
    
    @Override public void setLoadingVisibility(int visibility) {
        loadingView.setVisibility(visibility);
    }
    
    /**
     * The visibility is always applied; the progress value is applied only when it is not -1.
     */
    @Override public void setProgress(int visibility, int newProgress) {
        progressBar.setVisibility(visibility);
        // -1 lets a caller change visibility while keeping the current value. Since the max is
        // fixed at 100, newProgress reads as a percentage: 45 fills the bar to 45%.
        if (newProgress != -1) {
            progressBar.setMax(100);
            progressBar.setProgress(newProgress);
        }
    }
    
    public String getCurrentUrl() {
        return webView.getUrl();
    }
    
    public boolean canGoBack() {
        return webView.canGoBack();
    }
    
    public void loadUrl(String url) {
        webView.loadUrl(url);
    }
    
    public void loadHtmlData(String htmlData) {
        // The HTML is sent as UTF-8 bytes in Base64, so characters such as '#' or '%' are not
        // treated as URL syntax by loadData. NO_WRAP keeps line breaks out of the encoded string.
        String encoded = Base64.encodeToString(htmlData.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
        webView.loadData(encoded, "text/html; charset=utf-8", "base64");
    }
    
    public void goBack() {
        webView.goBack();
    }
    
    public void reload() {
        webView.reload();
    }
    
    /**
     * Called from onClick after the refresh button reloads the page.
     */
    public static interface ActionListener {
        void onAction();
    }
    
    /**
     * One listener at a time: a later call replaces the earlier one, and passing null turns the
     * callback off.
     */
    public void setOnActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }
    
    public void setHybridListener(HybridWebViewDelegate.HybridListener hybridListener) {
        webViewDelegate.setHybridListener(hybridListener);
    }
    
    public WebView getWebView() {
        return webView;
    }
}
