/*
 * A tab fragment that shows a fixed study-plan web page in a HybridWebView. onCreateView inflates
 * the layout and calls initView, which loads the page, turns on JavaScript, DOM storage and
 * windows opened by script, and installs a client that catches browser deep links. Those links go
 * to the in-app browser route with their url parameter decoded, and every other URL gets the
 * default handling.
 */
package com.cyvonex.schedule;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.cyvonex.app.framework.fragment.BaseTabFragment;
import com.cyvonex.app.lib.hybrid.view.HybridWebView;

import java.net.URLDecoder;

import app.nav.RouterManager;

import app.webview2.WebViewCallbacks;

public class WebViewFragment extends BaseTabFragment {
    private HybridWebView mWebView;
    private Context mContext;

    private void initView(View root) {
        mWebView = (HybridWebView) root.findViewById(R.id.fragment_hyperView);
        mWebView.loadUrl("https://mobile.schoolapp.example/examregis/study-plan");
        WebSettings settings = mWebView.getWebView().getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new BrowserRedirectWebViewClient());
    }

    private void initData() {
    }

    // Hands browser deep links to the router instead of loading them in the page.
    public class BrowserRedirectWebViewClient extends WebViewCallbacks {
        private BrowserRedirectWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // The contains check guarantees that "url=" occurs, so the split always has at least
            // two parts, and the value is only the text between the first "url=" and any second
            // one. Returning true stops the web view from loading the link itself.
            if (url.contains("vkparentfast://app/browser?url=")) {
                String urlValue[] = url.split("url=", -1);
                String execUrl = urlValue[1];
                RouterManager.getInstance()
                        .buildPostcard("/app/browser")
                        .withString("url", decode(execUrl))
                        .navigation(getContext());
                return true;
            } else {
                return super.shouldOverrideUrlLoading(webView, url);
            }
        }

    }

    public  String decode(String encode) {
        // Null or empty input gives an empty string, and so does a failed decode after its stack
        // trace is printed; URLDecoder also turns + into a space, so a%20b+c becomes "a b c".
        if (!TextUtils.isEmpty(encode)) {
            try {
                return URLDecoder.decode(encode, "utf-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            return "";
        }
        return "";
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.m_schedule_fragment_webview, container, false);
        mContext = getContext();
        initView(root);
        initData();
        return root;
    }
}
