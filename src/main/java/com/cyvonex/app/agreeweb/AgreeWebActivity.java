/*
 * Shows a single web page under a navigation bar and is reached through the /app/agreeweb route.
 * onCreate inflates the layout and reads the address and title from intent extras, then titles the
 * bar and finally configures and loads the WebView. The WebView gets JavaScript and storage
 * enabled and an extended user agent. The bar's back button closes the screen and reports the
 * click to Sensors analytics.
 */
package com.cyvonex.app.agreeweb;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.R;
import com.cyvonex.app.framework.activity.BaseAppCompatActivity;
import com.cyvonex.app.framework.view.BaseNavBar;

import common.DeviceUtils;

import statusbar.StatusBarUtils2;

@Route(path = "/app/agreeweb")
public class AgreeWebActivity extends BaseAppCompatActivity {

    public WebView webView;
    public BaseNavBar navBar;
    public String url;
    public String title;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agree_web);
        setupStatusBar();
        webView = findViewById(R.id.agree_webview);
        navBar = findViewById(R.id.agree_navbar);
        // The webUrl and webTitle extras win. The url and name extras are read only when the first
        // key is null or empty, so callers using either key pair reach the same page.
        url = getIntent().getStringExtra("webUrl");
        title = getIntent().getStringExtra("webTitle");
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("url");
        }
        if (TextUtils.isEmpty(title)) {
            title = getIntent().getStringExtra("name");
        }
        // Both setup steps read the views and fields filled above, so they must stay after them.
        setupNavBar();
        setupWebView();
    }

    public void setupStatusBar() {
        StatusBarUtils2.setStatusBarColor(this, Color.WHITE);
        StatusBarUtils2.setLightStatusBar(this, true);
    }

    public final void setupWebView() {
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);//是否可以缩放，默认true
        webView.getSettings().setBuiltInZoomControls(false);//是否显示缩放按钮，默认false
        webView.getSettings().setDomStorageEnabled(true);//DOM Storage
        webView.getSettings().setLoadWithOverviewMode(false);//缩放至屏幕的大小
        webView.getSettings().setDisplayZoomControls(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // This setting exists from API 17; turning it off lets page media start without a tap.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Mixed-content mode exists from API 21; compatibility mode lets an HTTPS page load some
        // HTTP content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // 添加UA
        String ua = webView.getSettings().getUserAgentString();

        // Appends space-separated tokens to the default agent, for example on API 30: "
        // devicemodel/<brand>,<model> osversion/<os> osversionCode/30 vkhybrid/0.0.2
        // sampleapp-parent/4.11.8 aev/0.0.1 --sampleapp-parent".
        StringBuilder sb = new StringBuilder();
        sb.append(ua).append(" ");
        sb.append("devicemodel/").append(DeviceUtils.getBrand()).append(",").append(DeviceUtils.getModel()).append(" ");
        sb.append("osversion/").append(DeviceUtils.getOsVersion()).append(" ");
        sb.append("osversionCode/").append(Build.VERSION.SDK_INT).append(" ");
        sb.append("vkhybrid/").append("0.0.2").append(" ");
        sb.append("sampleapp-parent/").append("4.11.8").append(" ");
        sb.append("aev/").append("0.0.1").append(" --").append("sampleapp-parent");
        webView.getSettings().setUserAgentString(sb.toString());
        // The page loads only after the agent is set, so the first request already carries the
        // extended string.
        webView.loadUrl(url);
    }

    public final void setupNavBar() {
        navBar.setTitle(title);
        navBar.setBackVisibility(View.VISIBLE);
        navBar.setOnBackClickListener(view -> {
            onNavBackClick(view);
        });
    }

    @SensorsDataInstrumented
    private void onNavBackClick(View view) {
        // finish only schedules the close, so the click tracking below still runs.
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
