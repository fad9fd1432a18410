/*
 * Web slide view built on LiveWebView that reports page loading to a WebLoadCallback and watches
 * for a 30 second timeout. The WebClient starts the timer on page start and cancels it when the
 * page finishes or an error is reported; if the timer fires first, WebHandler calls onPageTimeOut.
 * A LiveJsBridge registered under its script name lets the page signal readiness, which becomes
 * onPageReady, and pass retrieve status to a JSCbListener.
 */
package com.cyvonex.sdk.falcon.ppt.view.webppt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvonex.sdk.falcon.ppt.interfaces.JSCbListener;
import com.cyvonex.sdk.falcon.ppt.view.ICourseView;

import java.lang.ref.SoftReference;

/**
 * 动态课件组件
 */
public class DynamicSlideView extends LiveWebView implements ICourseView {

    /**
     * Timeout in milliseconds.
     */
    public static final int TIME_OUT = 30000;
    /**
     * Message code for the timeout; a view never has more than one pending.
     */
    public static final int CASE_TIME_OUT = 0;

    public interface WebLoadCallback {

        // 页面开始加载
        void onPageStarted();

        // 页面加载完成
        void onPageFinished();

        // 页面加载失败
        void onReceivedError();

        // 页面加载超时
        void onPageTimeOut();

        // 页面加载完成，回调数据
        void onPageReady();
    }

    private WebLoadCallback mLoadCallback;

    private LiveJsBridge liveJsBridge;

    private WebHandler mHandler;

    /**
     * Holds the view only through a SoftReference, so a queued delayed message does not keep the
     * view strongly reachable; if the view is gone, any pending timeout is dropped.
     */
    public static class WebHandler extends Handler {

        public SoftReference<DynamicSlideView> sf;

        private WebHandler(DynamicSlideView view) {
            sf = new SoftReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DynamicSlideView webView = sf.get();
            if (null == webView) {
                removeMessages(CASE_TIME_OUT);
                return;
            }

            switch (msg.what) {
                case CASE_TIME_OUT:
                    webView.loadUrlTimeOut();
                    break;
            }
        }
    }

    /**
     * Inner class so its callbacks can reach mLoadCallback and the timer of the owning view.
     */
    public class WebClient extends WebViewClient {

        private WebClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (null != mLoadCallback) {
                mLoadCallback.onPageFinished();
            }
            // A finished load cancels the timer, so onPageTimeOut no longer fires for this load.
            finishWaitCallback();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (null != mLoadCallback) {
                mLoadCallback.onPageStarted();
            }
            // Each page start restarts the full 30 second wait.
            waitForCallback();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The platform calls this overload for failing sub-resources too, not only the main
            // page, so any such error also cancels the timeout.
            super.onReceivedError(view, request, error);
            if (null != mLoadCallback) {
                mLoadCallback.onReceivedError();
            }
            finishWaitCallback();
        }
    }

    public DynamicSlideView(Context context) {
        super(context);
        initData();
    }

    public DynamicSlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initData();
    }

    public DynamicSlideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initData();
    }

    @SuppressLint("AddJavascriptInterface")
    private void initData() {
        // The handler is created before the client is set so page callbacks always find it.
        mHandler = new WebHandler(this);

        setWebViewClient(new WebClient());
        liveJsBridge = new LiveJsBridge(this);
        // Page script reaches the bridge under LiveJsBridge.JS_NAME.
        addJavascriptInterface(liveJsBridge, LiveJsBridge.JS_NAME);
    }

    /**
     * 对外的回调接口，外面设置各种状态
     */
    public void setLoadCallback(WebLoadCallback callback) {
        mLoadCallback = callback;
    }

    // 页面加载超时
    private void loadUrlTimeOut() {
        if (null != mLoadCallback) {
            mLoadCallback.onPageTimeOut();
        }
    }

    //等待请求反馈
    private void waitForCallback() {
        // Removing first keeps only one pending timeout; the new one fires 30000 ms from now.
        mHandler.removeMessages(CASE_TIME_OUT);
        mHandler.sendEmptyMessageDelayed(CASE_TIME_OUT, TIME_OUT);
    }

    // 结束请求反馈
    private void finishWaitCallback() {
        mHandler.removeMessages(CASE_TIME_OUT);
    }

    // 客户端主动加载完成通知 view
    public void FinishLoadReady() {
        if (null != mLoadCallback) {
            mLoadCallback.onPageReady();
        }
    }

    @Override
    public void clear() {
        // LiveWebView.clear destroys the web view; the pending timeout is cancelled as well.
        super.clear();
        finishWaitCallback();
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void release() {
        loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        clearCache(true);
        clearHistory();
        clearFormData();
        removeAllViews();
    }

    @Override
    public void reload() {
        // The timer starts before reloading; onPageStarted restarts it when loading begins.
        waitForCallback();
        super.reload();
    }

    public void setRetrieveStatusListener(JSCbListener listener) {
        // Forwards to the bridge, which passes retrieveStatus data to this listener.
        if(liveJsBridge!=null){
            liveJsBridge.setRetrieveStatusListener(listener);
        }
    }
}
