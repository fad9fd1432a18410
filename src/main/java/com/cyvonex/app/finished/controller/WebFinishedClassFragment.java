/*
 * Shows a list page in a HybridWebView, using the URL given in the "finishedClassListUrl"
 * argument. It reloads that page when the page becomes visible under a different baby id. It also
 * reloads when more than five minutes have passed since the last load recorded for the current
 * parent id. onCreateView runs initView first, which binds the web view, loads the URL and records
 * a timestamp, and then initData, which caches the baby id that onUserSeen compares against.
 * FinishedWebViewClient keeps links to the list page itself inside the web view. It sends other
 * links to the router, or to the "/app/browser" route when the scheme is not http, https or one of
 * the two app schemes.
 */
package com.cyvonex.app.finished.controller;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.cyvonex.app.finished.R;
import com.cyvonex.app.framework.fragment.BaseTabFragment;
import com.cyvonex.app.lib.hybrid.view.HybridWebView;
import com.cyvonex.app.lib.urlmatch.UrlMatch;

import log.AppLog;
import app.nav.RouterManager;
import app.webview2.WebViewCallbacks;
import account.AccountManager2;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:已结束课Fragment
 */
public class WebFinishedClassFragment extends BaseTabFragment {

    private static final String ALIAS_NAME = "webfinishedclass";
    private static final String TAG = "WebFinishedClassFragment";


    private HybridWebView mWebView;
    /**
     * Replaced by the argument value in initView, and null if the bundle lacks that key.
     */
    public String finishedClassListUrl = "";
    /**
     * The baby id seen at the last load or show; it stays null if initData ran while inactive,
     * which forces a reload on the first show.
     */
    private String mCacheBabyId;
    /**
     * 上次刷新时间记录
     */
    private Map<String, Long> lastRefreshTimestampMap = new HashMap<>();

    public WebFinishedClassFragment() {
    }

    private boolean isActive() {
        if (getActivity() == null) {
            return false;
        }
        if (getActivity().isFinishing()) {
            return false;
        }
        if (isDetached()) {
            return false;
        }
        return true;
    }

    private boolean isCurrentUrl(Uri currentUri, Uri uri) {
        if (currentUri != null && uri != null) {
            final String currentUriScheme = currentUri.getScheme();
            final String currentUriHost = currentUri.getHost();
            final String currentUriPath = currentUri.getPath();

            final String uriScheme = uri.getScheme();
            final String uriHost = uri.getHost();
            final String uriPath = uri.getPath();
            if (TextUtils.isEmpty(currentUriScheme) ||
                    TextUtils.isEmpty(currentUriHost) ||
                    TextUtils.isEmpty(currentUriPath)) {
                return false;
            }
            return currentUriScheme.equals(uriScheme) && currentUriHost.equals(uriHost) && currentUriPath.equals(uriPath);
        }
        return false;
    }

    /**
     * Caching the id here keeps the first onUserSeen under the same baby from reloading right
     * after initView has loaded the page.
     */
    public void initData() {
        FragmentActivity fa = getActivity();
        if (!isActive()) {
            return;
        }
        mCacheBabyId = AccountManager2.getInstance(fa).getBabyId();
    }

    /**
     * 时间判断是否到刷新触发点
     */
    private boolean isTimeReachToRefresh() {
        if (!isActive()) {
            return false;
        }

        // Timestamps are keyed by parent id, so a parent with no entry counts as due.
        String parentId = AccountManager2.getInstance(getContext()).getParentId();
        Long parentIdLastRefreshTimestamp = lastRefreshTimestampMap.get(parentId);
        if (parentIdLastRefreshTimestamp == null) {
            // With -1 the elapsed time is about the current epoch milliseconds, far above the
            // interval, so a refresh is due.
            parentIdLastRefreshTimestamp = -1l;
        }

        //已结束课程刷新间隔：5分钟
        final long REFRESH_INTERVAL = 60 * 5 * 1000;
        // The interval is 300000 ms and the test is strict: a load at t gives false at t+300000
        // and true at t+300001.
        if (System.currentTimeMillis() - parentIdLastRefreshTimestamp > REFRESH_INTERVAL) {
            return true;
        } else {
            return false;
        }
    }

    public void initView(View view) {
        // When the view is recreated, the old inner web view stops observing before the new one is
        // bound.
        if (mWebView != null) {
            getLifecycle().removeObserver(mWebView.getWebView());
        }
        mWebView = view.findViewById(R.id.talreno_web_view);
        // The inner web view follows this fragment's lifecycle; a previous view's observer is
        // removed above and onDestroy removes the last one.
        getLifecycle().addObserver(mWebView.getWebView());
        Bundle arg = getArguments();
        // Without arguments no client is set, nothing loads and no timestamp is recorded.
        if (arg != null) {
            finishedClassListUrl = arg.getString("finishedClassListUrl");
            mWebView.setWebViewClient(new FinishedWebViewClient());
            mWebView.loadUrl(finishedClassListUrl);
            mWebView.setOnActionListener(new HybridWebView.OnActionListener() {
                @Override
                public void onReload(String method) {
                    // Reloading from the action listener does not reset the timestamp, unlike
                    // loadData.
                    mWebView.loadUrl(finishedClassListUrl);
                }
            });
            // Recording the initial load stops the first onUserSeen from counting as a due
            // refresh.
            lastRefreshTimestampMap.put(AccountManager2.getInstance(getContext()).getParentId(), System.currentTimeMillis());//初始化the last时间戳
        }
    }

    /**
     * 重新加载h5已结束课列表
     */
    private void loadData() {
        // Before the view exists there is nothing to reload, and the timestamp stays as it was.
        if (mWebView == null) {
            return;
        }
        mWebView.loadUrl(finishedClassListUrl);
        lastRefreshTimestampMap.put(AccountManager2.getInstance(getContext()).getParentId(), System.currentTimeMillis());//重置the last时间戳
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m_finished_layout_web_finished_class, container, false);

        // initView must run before initData; both run again each time the view is created.
        initView(view);
        initData();

        return view;
    }
    @Override
    public void onDestroy() {
        HybridWebView webViewInfo = mWebView;
        // mWebView is null if the view was never created.
        if (webViewInfo != null) {
            getLifecycle().removeObserver(webViewInfo.getWebView());
        }
        super.onDestroy();
    }

    @Override
    public void onUserHide(boolean hidden) {
        super.onUserHide(hidden);
    }

    @Override
    public void onUserSeen(boolean isShow) {
        super.onUserSeen(isShow);
        String babyId = AccountManager2.getInstance(getActivity()).getBabyId();
        // With no baby id nothing reloads and the cached id is kept.
        if (TextUtils.isEmpty(babyId)) {
            return;
        } else if (!TextUtils.equals(mCacheBabyId, babyId)) {
            mCacheBabyId = babyId;
            loadData();
        } else {
            mCacheBabyId = babyId;
            // Under the same baby, only the five-minute rule can trigger a reload.
            if (isTimeReachToRefresh()) {
                loadData();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public String getAliasName() {
        return ALIAS_NAME;
    }

    public class FinishedWebViewClient extends WebViewCallbacks {
        private FinishedWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            AppLog.debug(TAG, "shouldOverrideUrlLoading(WebView, String)");
            AppLog.debug(TAG, "param[url]: " + url);
            FragmentActivity fa = getActivity();
            // Returning false lets the web view load the URL itself.
            if (!isActive()) {
                return false;
            }
            if (url == null) {
                return false;
            }

            boolean handle = false;
            // A URL that matches either rule skips the routing below and reaches the final return
            // true, so nothing is loaded or opened for it.
            if (UrlMatch.matchRule(url, UrlMatch.sDetailHome)) {
                handle = true;
            }
            if (UrlMatch.matchRule(url, UrlMatch.sDetailHost)) {
                handle = true;
            }
            if (!handle) {
                boolean https = url.startsWith("https://");
                boolean http = url.startsWith("http://");
                boolean cyvonex = url.startsWith("cyvonex://");
                boolean vipkidx = url.startsWith("vkparentfast://");

                // Any other scheme, such as tel: or mailto:, is passed as a string to the
                // "/app/browser" route.
                if (!http && !https && !cyvonex && !vipkidx) {
                    RouterManager.getInstance().buildPostcard("/app/browser")
                            .withString("url", url)
                            .navigation(fa);
                    return true;
                } else {
                    // 当前列表页自身的链接交给WebView加载
                    if(isCurrentUrl(Uri.parse(finishedClassListUrl), Uri.parse(url))){
                        return false;
                    }
                    // Other http, https or app-scheme links become router postcards built from the
                    // whole URL, and the web view does not load them.
                    RouterManager.getInstance().buildPostcard(url)
                            .navigation(fa);
                }
            }
            return true;
        }
    }

}
