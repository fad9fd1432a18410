/*
 * Hosts a WebView network check and forwards each check step to analytics. onCreate sets the
 * layout, wires the nav bar's back button to finish(), and hands the WebView to ConnectionUtils to
 * set up. It then registers a ConnectionUtils dot listener that turns each callback into an
 * "app_trigger" event. onDestroy destroys the WebView before the base class tears the activity
 * down.
 */
package com.cyvonex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.cyvonex.analytics.Analytics;
import com.cyvonex.app.R;
import com.cyvonex.app.base.BaseActivity;
import com.cyvonex.app.view.BaseNavBar;
import com.cyvonex.hawk.ConnectionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SystemDetectActivity extends BaseActivity {

  private BaseNavBar navBar;
  private WebView    webView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_system_detect);
    initNavBar();
    initWebView2();
    initDotAnalysis();
  }

  private void initNavBar() {
    navBar = (BaseNavBar) findViewById(R.id.webview_navbar);
    navBar.setBackVisibility(View.VISIBLE);
    navBar.setTitle(R.string.system_detection);
    navBar.setOnBackClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  private void initWebView2() {

    webView = (WebView) findViewById(R.id.webview_content);
    ConnectionUtils connectionUtils = new ConnectionUtils();
    // ConnectionUtils receives both the activity and the WebView, so the page is configured there
    // and not in this class.
    connectionUtils.initWebView(this, webView);
  }

  private void initDotAnalysis() {
    // The listener is registered through a static setter on ConnectionUtils, not on the instance
    // created in initWebView2.
    ConnectionUtils.setOnDotAnalysis(new ConnectionUtils.OnDotAnalysis() {
      @Override
      public void onDot(String action, String step, String domain, String message) {
        JSONObject data = new JSONObject();
        try {
          data.put("$url", domain);
          data.put("app_status_description", message);
          data.put("trigger_id", "parent_app_net_check_trigger");
          // The action picks the prefix and the step completes it: action "dns" with step "start"
          // gives "dns_start", and any other action with the same step gives "ping_start".
          if ("dns".equals(action)) {
            data.put("trigger_content", "dns_" + step);
          } else {
            data.put("trigger_content", "ping_" + step);
          }
        } catch (JSONException e) {
        }
        // A JSONException is swallowed above, so the event is still tracked with whatever keys
        // were put before the failure.
        Analytics.track(SystemDetectActivity.this, "app_trigger", data);
      }
    });
  }

  @Override
  protected void onDestroy() {
    // The null check covers a destroy that runs before initWebView2 has assigned the field.
    if (webView != null) {
      webView.destroy();
    }

    super.onDestroy();
  }
}
