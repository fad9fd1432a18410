/*
 * A web view that hosts the course page, does not handle touches itself and reports page events
 * through a WebLoadCallback. Page start, finish and error events pass from WebClient to that
 * callback, and finish and error are also tracked. A load timeout is scheduled only by
 * waitForCallback, as a delayed handler message, and both page finish and the four-argument error
 * callback cancel it. The handler holds the view through a SoftReference and drops pending
 * timeouts once the view is gone.
 */
package com.cyvonex.sdk.falcon.ppt.view.dynamic;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Keep;

import com.cyvonex.libs.hyper.webview.HyperWebView;
import com.cyvonex.libs.hyper.webview.HyperWebViewClient;
import com.cyvonex.sdk.falcon.ppt.tracker.Tracker;
import com.cyvonex.sdk.falcon.ppt.utils.L;

import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class DynamicCourseView extends HyperWebView {

    /**
     * Message code for the timeout sent to WebHandler.
     */
    public static final int CASE_TIME_OUT = 10;

    /**
     * Timeout delay in milliseconds, that is 30 seconds.
     */
    public static final int TIME_OUT = 30000;

    private WebHandler mHandler;

    private WebLoadCallback mLoadCallback;

    public interface WebLoadCallback {

        void onPageTimeOut();

        void onReceivedError();

        void onPageStarted();

        void onPageFinished();
    }

    public DynamicCourseView(Context context) {
        this(context, null);
    }


    public DynamicCourseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mHandler = new WebHandler(this);
        WebSettings settings = getSettings();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setAppCacheEnabled(true);
        // Lets the page start audio and video without a user gesture.
        settings.setMediaPlaybackRequiresUserGesture(false);
        setWebViewClient(new WebClient());
    }

    public void setLoadCallback(WebLoadCallback callback) {
        mLoadCallback = callback;
    }

    public void loadWeb(String url) {
        load(url);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are never handled here, so returning false passes them back instead of to the
        // page.
        return false;
    }

    public void release() {
        // Loads an empty page to stop the current content before caches, history and form data are
        // cleared.
        loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        clearCache(true);
        clearHistory();
        clearFormData();
        removeAllViews();
    }

    /**
     * 等待js回调，超时没回调就认为 加载失败
     */
    public void waitForCallback() {
        // Each call queues another timeout message; removeMessages in finishWaitCallback clears
        // all of them at once.
        mHandler.sendEmptyMessageDelayed(CASE_TIME_OUT, TIME_OUT);
    }


    private void finishWaitCallback() {
        mHandler.removeMessages(CASE_TIME_OUT);
    }

    private void loadUrlTimeOut() {
        if (mLoadCallback != null) {
            mLoadCallback.onPageTimeOut();
        }
    }

    public static class WebHandler extends Handler {
        private WebHandler(DynamicCourseView ref) {
            // A soft reference, so a pending message does not keep the view strongly held.
            this.sf = new SoftReference<>(ref);
        }

        public SoftReference<DynamicCourseView> sf;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DynamicCourseView ref = sf.get();
            // If the view has been collected, any remaining timeouts are removed instead of
            // delivered.
            if (ref == null) {
                removeMessages(CASE_TIME_OUT);
                return;
            }
            switch (msg.what) {
                case CASE_TIME_OUT:
                    ref.loadUrlTimeOut();
                    break;
                default:
            }
        }
    }

    public class WebClient extends HyperWebViewClient {

        private WebClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mLoadCallback != null) {
                mLoadCallback.onPageStarted();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // The timeout is cancelled before the finish is reported.
            finishWaitCallback();
            JSONObject object = new JSONObject();
            try {
                object.put("url", url);
                object.put("type", "load_container");
                object.put("msg", "succ");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Tracked even if building the object failed partway.
            Tracker.track(object);
            L.e("course onPageFinished-------->");
            if (mLoadCallback != null) {
                mLoadCallback.onPageFinished();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // This overload only defers to the superclass, without tracking, notifying or
            // cancelling the timeout.
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            JSONObject object = new JSONObject();
            try {
                object.put("url", failingUrl);
                object.put("type", "load_container");
                object.put("msg", description);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Tracker.track(object);
            if (mLoadCallback != null) {
                // In CoursePlayer this callback reloads from the next container address.
                mLoadCallback.onReceivedError();
            }
            L.e("course onReceivedError-------->");
            // Cancelled only after the callback has run.
            finishWaitCallback();
        }
    }
}
