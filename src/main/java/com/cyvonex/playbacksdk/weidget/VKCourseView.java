/*
 * WebView that loads a course page, forwards page start, finish and error to a WebLoadCallback,
 * and runs two timeouts on a TimeoutHandler. waitForCallback arms a 30-second page timeout that
 * onPageFinished or onReceivedError cancels; if it fires, the load callback gets onPageTimeOut.
 * waitGetPPTInfo arms a 5-second timer, replacing any pending one, that calls onGetPPTInfoRetry
 * unless stopWaitPPTInfo cancels it first. Both callbacks must be set before their paths run,
 * because the page events and timeout handlers call them without null checks.
 */
package com.cyvonex.playbacksdk.weidget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.libs.hyper.webview.HyperWebViewClient;

import java.lang.ref.SoftReference;

import app.playback.log.PlaybackLog;

public class VKCourseView extends HyperWebView {


    public static final int CASE_TIME_OUT = 10;

    public static final int CASE_GET_PPT_INFO_TIME_OUT = 11;

    public static final int TIME_OUT = 30 * 1000;

    public static final int GET_PPT_INFO_TIME_OUT = 5 * 1000;

    private WebLoadCallback mLoadCallback;

    private WebPPTCallback mPPTCallBack;

    /**
     * Holds this view only through a SoftReference, so pending timeouts do not keep the view
     * strongly reachable.
     */
    private TimeoutHandler mHandler;

    public VKCourseView(Context context) {
        this(context, null);
    }

    public VKCourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mHandler = new TimeoutHandler(this);
        WebSettings webSettings = getSettings();
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // Pages loaded over HTTPS may not load HTTP subresources.
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        setWebViewClient(new WebClient());

    }

    public void loadWebUrl(String url) {
        load(url);
    }

    public void setLoadCallback(WebLoadCallback loadCallback) {
        mLoadCallback = loadCallback;
    }

    public void setPPTCallBack(WebPPTCallback PPTCallBack) {
        mPPTCallBack = PPTCallBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // touches only reach the page when a PPT callback is set and does not intercept them
        if (mPPTCallBack != null && !mPPTCallBack.checkInterceptTouchEvent()) {
            return super.onTouchEvent(event);
        }
        return false;
    }

    public void waitForCallback() {
        // Earlier messages are not removed, so calling this twice queues two timeouts; a page
        // finish or error removes all of them at once.
        mHandler.sendEmptyMessageDelayed(CASE_TIME_OUT, TIME_OUT);
    }

    public void waitGetPPTInfo() {
        // Removing first restarts the 5-second window, so repeated calls fire at most one retry, 5
        // s after the latest call.
        mHandler.removeMessages(CASE_GET_PPT_INFO_TIME_OUT);
        mHandler.sendEmptyMessageDelayed(CASE_GET_PPT_INFO_TIME_OUT, GET_PPT_INFO_TIME_OUT);
    }

    public void stopWaitPPTInfo() {
        mHandler.removeMessages(CASE_GET_PPT_INFO_TIME_OUT);
    }

    private void finishWaitCallback() {
        mHandler.removeMessages(CASE_TIME_OUT);
    }

    private void loadUrlTimeOut() {
        mLoadCallback.onPageTimeOut();
    }

    private void retryGetPPTInfo() {
        mPPTCallBack.onGetPPTInfoRetry();
    }

    public void release() {
        // Pending timeouts are dropped before destroy so neither callback fires for a destroyed
        // view.
        mHandler.removeCallbacksAndMessages(null);
        clearCache(true);
        clearHistory();
        clearFormData();
        removeAllViews();
        destroy();
    }


    public class WebClient extends HyperWebViewClient {

        /**
         * Rebuilt on every error, so it holds only the text of the latest one.
         */
        public String mErrorInfo = "";

        private WebClient() {
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            // Cancels the page timeout before reporting, so a pending onPageTimeOut for this load
            // is dropped.
            finishWaitCallback();
            PlaybackLog.error("course onPageFinished-------->");
            mLoadCallback.onPageFinished();
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            mLoadCallback.onPageStarted();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Stays 0 when the error object is null.
            int errorCode = 0;
            mErrorInfo = "";
            // Builds text like request:<url> des:<description> err:<code>; any exception while
            // building it is appended instead of propagating.
            try {
                if (request != null) {
                    mErrorInfo += "request:" + request.getUrl();
                }
                if (error != null) {
                    errorCode = error.getErrorCode();
                    mErrorInfo += " des:" + error.getDescription().toString();
                    mErrorInfo += " err:" + errorCode;
                }

            } catch (Exception e) {
                mErrorInfo += e.toString();
            }
            Log.e("qvx", "onReceivedError ->" + mErrorInfo);
            PlaybackLog.error("course onReceivedError-------->");
            // The load callback hears the error before the page timeout is cancelled.
            mLoadCallback.onReceivedError(errorCode, mErrorInfo);
            finishWaitCallback();
        }
    }


    public static class TimeoutHandler extends Handler {

        public SoftReference<VKCourseView> viewRef;

        private TimeoutHandler(VKCourseView view) {
            viewRef = new SoftReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            VKCourseView view = viewRef.get();
            // When the view has been collected, both timeout kinds are dropped instead of being
            // dispatched.
            if (view == null) {
                removeMessages(CASE_TIME_OUT);
                removeMessages(CASE_GET_PPT_INFO_TIME_OUT);
                return;
            }

            switch (msg.what) {
                case CASE_TIME_OUT:
                    view.loadUrlTimeOut();
                    break;
                case CASE_GET_PPT_INFO_TIME_OUT:
                    view.retryGetPPTInfo();
                    break;
            }

        }
    }

    public interface WebLoadCallback {

        void onPageStarted();

        void onPageFinished();

        boolean onReceivedError(int errorCode, String errorInfo);

        void onPageTimeOut();
    }

    public interface WebPPTCallback {

        boolean checkInterceptTouchEvent();


        void onGetPPTInfoRetry();
    }

}
