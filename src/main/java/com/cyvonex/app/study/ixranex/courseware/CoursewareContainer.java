/*
 * A fragment that shows a courseware page in a web view, swaps it for an error view when loading
 * fails, and reports start, finish and error to an optional listener. A URL set before the view
 * exists is held in pendingUrl and loaded once onCreateView binds the views, while later URLs load
 * immediately. Loading hides both views, and a finished page reveals the web view unless the error
 * view is showing. Tapping the error view reloads the page, and destroying the fragment points the
 * web view at about:blank.
 */
package com.cyvonex.app.study.ixranex.courseware;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyvonex.app.study.R;
import com.cyvonex.libs.hyper.webview.HyperWebView;

public class CoursewareContainer extends Fragment {

    public HyperWebView webView;
    public View errorView;

    public CoursewareLoadStateChangeListener loadStateListener;

    /**
     * Null means setUrl was not called before the view existed; an empty string means it was
     * called with null or an empty URL, which later shows the error view.
     */
    public String pendingUrl;

    @Nullable @Override public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.m_study_fragment_courseware, container, false);
        bindViews(root);
        // Passing true lets loadUrl skip loading entirely when no URL was queued.
        loadUrl(pendingUrl, true);
        return root;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public final void bindViews(View root) {
        webView = root.findViewById(R.id.hyperWebview);
        errorView = root.findViewById(R.id.error);
        // showLoading also hides the error view, which is what lets showContent reveal the page
        // once the reload finishes.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                webView.reload();
                showLoading();
            }
        });
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(false);

        // 支持自动播放
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 设置WebView是否需要用户手势来播放媒体
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        // 混合内容加载设置
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content is never allowed, so http resources do not load inside https pages.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Detaches these three named JavaScript interfaces from the web view.
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibilityTraversal");
        // onPageFinished also fires after a failed load, which is why showContent checks the error
        // view before revealing the page.
        webView.setWebViewClient(new WebViewClient() {
            @Override public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                showContent();
            }

            @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Each reported error hides the page, shows the error view and toast, and notifies the
            // listener.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showError();
            }
        });
    }

    /**
     * Before onCreateView the URL is only stored, with null turned into an empty string so that
     * loadUrl later shows the error view instead of skipping; once the view exists the URL loads
     * at once.
     */
    public void setUrl(String url) {
        if(webView == null) {
            pendingUrl = url == null ? "" : url;
            return;
        }
        loadUrl(url, false);
    }

    /**
     * A view-created call with nothing queued leaves the fragment in its initial state, and an
     * empty URL, e.g. from setUrl(null), shows the error view instead of loading.
     */
    public final void loadUrl(String url, boolean fromViewCreated) {
        if(fromViewCreated && pendingUrl == null) {
            return;
        }
        if(TextUtils.isEmpty(url)) {
            showError();
            return;
        }
        showLoading();
        webView.loadUrl(url);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // webView is assigned only in bindViews, so this relies on onCreateView having run.
        webView.loadUrl("about:blank");
    }

    public void setLoadStateChangeListener(CoursewareLoadStateChangeListener listener) {
        this.loadStateListener = listener;
    }

    public final void showContent() {
        // This guard keeps an errored page hidden when onPageFinished follows the error; only
        // showLoading clears the error view first.
        if(errorView.getVisibility() == View.VISIBLE)
            return;
        webView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
        if(loadStateListener != null)
            loadStateListener.onLoadFinish();
    }

    public final void showError() {
        webView.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        showErrorToast(errorView.getContext());
        if(loadStateListener != null)
            loadStateListener.onLoadError();
    }

    public final void showErrorToast(Context context) {
        // A custom-view toast centered on screen, inflated from the error layout with no parent
        // view.
        Toast toast = new Toast(context);
        toast.setView(
                LayoutInflater.from(context).inflate(R.layout.m_study_layout_error_toast, null)
        );
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Both views are hidden, so nothing from this fragment is visible until the page finishes or
     * an error arrives.
     */
    public final void showLoading() {
        webView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        if(loadStateListener != null)
            loadStateListener.onLoadStart();
    }
}
