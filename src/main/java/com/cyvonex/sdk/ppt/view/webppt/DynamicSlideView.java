/*
 * Hosts a web-based slide page and reports its load lifecycle to a single WebLoadCallback. Its
 * WebClient arms a 30-second timeout when a page starts and cancels it when the page finishes or
 * fails. If the timeout elapses first, the WebHandler calls back into the view, which reports
 * onPageTimeOut. LiveJsBridge is registered under its JS name during construction. The page's
 * "container ready" call comes back through FinishLoadReady as onPageReady, and the status
 * listeners are passed on to that bridge.
 */
package com.cyvonex.sdk.ppt.view.webppt;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvonex.sdk.ppt.interfaces.DBRetrieveStatusListener;
import com.cyvonex.sdk.ppt.interfaces.RetrieveStatusListener;
import com.cyvonex.sdk.ppt.view.ICourseView;

import java.lang.ref.SoftReference;

/**
 * 动态ppt控件
 */
public class DynamicSlideView extends LiveWebView implements ICourseView {

    /**
     * Created in initData before the WebViewClient is set, because every start, finish, error and
     * reload path uses it to schedule or cancel the timeout message.
     */
    private WebHandler mHandler;
    /**
     * Milliseconds between a page start and the timeout report; 30 * 1000 gives 30000.
     */
    public static final int TIME_OUT = 30 * 1000;
    public static final int CASE_TIME_OUT = 0;
    private LiveJsBridge liveJsBridge;
    private WebLoadCallback mLoadCallback;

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

    /**
     * 转到网页之后30秒内，网页没返回准备好的回调则表示网页加载超时
     */
    public static class WebHandler extends Handler {

        /**
         * Holds the view softly so pending delayed messages don't keep it strongly reachable; its
         * no-argument Handler constructor binds it to the Looper of the thread that builds the
         * view.
         */
        public SoftReference<DynamicSlideView> sf;

        private WebHandler(DynamicSlideView view) {
            this.sf = new SoftReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // If the view has been collected, pending timeouts are dropped, since nothing is left
            // to notify.
            DynamicSlideView view = sf.get();
            if (view == null) {
                removeMessages(CASE_TIME_OUT);
                return;
            }
            if (msg.what == CASE_TIME_OUT) {
                view.loadUrlTimeOut();
            }
        }
    }

    private void loadUrlTimeOut() {
        if (mLoadCallback != null) {
            mLoadCallback.onPageTimeOut();
        }
    }

    /**
     * Removing before sending restarts the window instead of stacking messages. For example, a
     * start at t=0 followed by another at t=10000 ms leaves a single timeout due at t=40000 ms.
     */
    private void waitForCallback() {
        mHandler.removeMessages(CASE_TIME_OUT);
        mHandler.sendEmptyMessageDelayed(CASE_TIME_OUT, TIME_OUT);
    }

    private void finishWaitCallback() {
        mHandler.removeMessages(CASE_TIME_OUT);
    }

    /**
     * Each page event first notifies mLoadCallback if one is set, then arms or cancels the
     * timeout.
     */
    public class WebClient extends WebViewClient {
        private WebClient() {
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mLoadCallback != null) {
                mLoadCallback.onPageFinished(url);
            }
            // A page finishing within 30 s cancels the timeout. For example, a finish at t=5000 ms
            // removes the message due at t=30000 ms, so onPageTimeOut is not reported.
            finishWaitCallback();
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            if (mLoadCallback != null) {
                mLoadCallback.onPageStarted();
            }
            waitForCallback();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (mLoadCallback != null) {
                mLoadCallback.onReceivedError(description, failingUrl);
            }
            // An error ends the wait as well, so a failed load reports onReceivedError without a
            // later onPageTimeOut.
            finishWaitCallback();
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // The framework's default routes main-frame errors to the legacy overload above, which
            // is where the callback and timeout cancellation happen.
            super.onReceivedError(view, request, error);
        }
    }


    /**
     * Reached from LiveJsBridge.setDCWContainerReady. JavaScript interface calls arrive on a
     * WebView background thread, so onPageReady runs off the main thread and leaves the timeout as
     * it is.
     */
    public void FinishLoadReady() {
        if (mLoadCallback != null) {
            mLoadCallback.onPageReady();
        }
    }

    public interface WebLoadCallback {
        void onPageStarted();

        void onPageFinished(String url);

        void onPageTimeOut();

        void onReceivedError(String description, String failingUrl);

        void onPageReady();
    }

    /**
     * Bridge registration comes after LiveWebView's constructor has already loaded its empty page.
     */
    @SuppressLint("AddJavascriptInterface")
    private void initData() {
        mHandler = new WebHandler(this);
        setWebViewClient(new WebClient());
        liveJsBridge = new LiveJsBridge(this);
        addJavascriptInterface(liveJsBridge, LiveJsBridge.JS_NAME);
    }

    @Override
    public void clear() {
        // The superclass destroys the WebView; the pending timeout is then removed so the handler
        // doesn't call back into a destroyed view.
        super.clear();
        finishWaitCallback();
    }

    public void setLoadCallback(WebLoadCallback callback) {
        mLoadCallback = callback;
    }

    @Override
    public void hide() {
        setVisibility(GONE);
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    /**
     * Blanks the page and clears cache, history, form data and child views. Unlike clear, it
     * neither destroys the WebView nor cancels a pending timeout.
     */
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
        // Arms the timeout before reloading; onPageStarted for the reload re-arms it with a fresh
        // 30 s window.
        waitForCallback();
        super.reload();
    }

    public void setRetrieveStatusListener(RetrieveStatusListener listener) {
        // liveJsBridge is set in initData, so after construction this always delegates.
        if (liveJsBridge != null) {
            liveJsBridge.setRetrieveStatusListener(listener);
        }
    }

    public void setDBDynamicCourseListener(DBRetrieveStatusListener dbRetrieveStatusListener) {
        if (liveJsBridge != null){
            liveJsBridge.setDBDynamicCourseListener(dbRetrieveStatusListener);
        }
    }
}
