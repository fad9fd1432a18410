/*
 * Screen that runs a network check page in a WebView and reports each check result to analytics.
 * onCreate inflates the layout and wires the back button. It then hands the web view to
 * ConnectionUtils.initWebView and tightens its settings. Last, it registers a static callback that
 * turns each DNS or ping result into an app_trigger event. onDestroy releases the web view.
 */
package com.cyvonex.app.detect;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import app.analytics2.ParentAppTracker;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.framework.activity.BaseActivity;
import com.cyvonex.app.framework.view.BaseNavBar;
import com.cyvonex.hawk.ConnectionUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统检测
 */
@Route(path = "/app/systemdetected")
public class SystemDetectActivity extends BaseActivity {

  public BaseNavBar navBar;

  //要测试的链接
  public WebView webView;




  public final void initNavBar() {
    navBar = (BaseNavBar) findViewById(R.id.webview_navbar);
    // 返回按钮
    navBar.setBackVisibility(View.VISIBLE);
    navBar.setTitle(R.string.m_detect_system_detection);
    navBar.setOnBackClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
  }

  /**
   * Runs after initWebView, which must assign webView first or this throws.
   */
  public final void configureWebView() {
    // 禁止file link跨通讯
    WebSettings settings = webView.getSettings();
    // These two setters exist from API 16 on, hence the version check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
      settings.setAllowFileAccessFromFileURLs(false);
      settings.setAllowUniversalAccessFromFileURLs(false);
    }
    // 移除JS函数
    webView.removeJavascriptInterface("searchBoxJavaBridge_");
    // Older Android WebView versions inject objects under these names and searchBoxJavaBridge_.
    // Removing them keeps page script from calling them.
    webView.removeJavascriptInterface("accessibility");
    webView.removeJavascriptInterface("accessibilityTraversal");
  }

  public final void setupDotAnalysis(){
    // The registration is static on ConnectionUtils, and each result is reported with this
    // activity as context.
    ConnectionUtils.setOnDotAnalysis(new ConnectionUtils.OnDotAnalysis() {
      @Override
      public void onDot(String bizName, String ip, String url, String error) {
        JSONObject properties = new JSONObject();
        try {
          properties.put("$url", url);
          properties.put("app_status_description", error);
          properties.put("trigger_id", "parent_app_net_check_trigger");
          // A bizName of dns gives trigger_content dns_ plus the ip. Any other value is reported
          // as ping_ plus the ip.
          if("dns".equals(bizName)){
            properties.put("trigger_content", "dns_" + ip);
          }else{
            properties.put("trigger_content", "ping_" + ip);
          }

        } catch (JSONException e) {
        }
        // If a put fails, the event is still sent with only the properties added before the
        // failure.
        ParentAppTracker.trackSensorEvent(SystemDetectActivity.this, "app_trigger", properties);
      }
    });
  }
  public final void initWebView() {
    webView = findViewById(R.id.webview_content);
    ConnectionUtils connectionUtils = new ConnectionUtils();
    connectionUtils.initWebView(this,webView);
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.m_detect_activity_system_detect);
    initNavBar();
    initWebView();
    configureWebView();
    setupDotAnalysis();
  }

  @Override
  public void onDestroy() {
    // webView is still null if onCreate stopped before initWebView assigned it.
    if (webView != null) {
      webView.destroy();
    }
    super.onDestroy();
  }
}
