/*
 * WebView container that bridges native code and page JavaScript. Construction enables JavaScript,
 * disables file access, appends the engine's user-agent suffix and installs a HyperWebViewClient.
 * The overridden setWebViewClient caches that client so invokeFetchMessage can hand queued
 * commands to it. Native-to-page calls go through invokeJsMethod, which stores a NativeCallback
 * under a generated id before running the receive script; page-to-native messages are pulled by
 * invokeFetchMessage and routed to ModuleDispatcher or the client. Loads can pass through an
 * instance or engine-wide UrlInterceptor, and while engine debugging is on,
 * resourceInterceptAdjust decides which GET requests match the configured patterns.
 */
package com.cyvonex.libs.hyper.webview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import cn.com.cyvonex.libs.hybooster.webview.HyBoosterWebView;

import com.cyvonex.libs.hyper.DebugUtil;
import com.cyvonex.libs.hyper.FinishListener;
import com.cyvonex.libs.hyper.HyperContainer;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.LoadingListener;

import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HyperWebView extends HyBoosterWebView implements HyperContainer {
  private static final String TAG = "HyperWebView";
  /**
   * Last client passed to setWebViewClient; array-form commands in invokeFetchMessage run only
   * when this is a HyperWebViewClient.
   */
  private WebViewClient mCacheClient;
  private UrlInterceptor interceptor;
  private FinishListener finishListener;
  private LoadingListener loadingListener;

  public boolean isJsBridgeLoaded = false;

  public Set<String> jsMethods = new HashSet<>();
  /**
   * Pending native callbacks keyed by the id sent with each invokeJsMethod message; lifecycle
   * events store null callbacks here.
   */
  public Map<String, NativeCallback> callbacks = new HashMap<>();

  @SuppressLint("SetJavaScriptEnabled")
  private void init() {
    // Skipped during the layout editor's preview rendering.
    if (!isInEditMode()) {
      WebSettings settings = getSettings();
      settings.setJavaScriptEnabled(true);
      settings.setAllowFileAccess(false);
      // The engine's suffix is appended to the system user agent rather than replacing it.
      settings.setUserAgentString(settings.getUserAgentString() + HyperEngine.getUserAgent());

      setWebViewClient(new HyperWebViewClient());
    }
  }

  private boolean isUrlMatch(String reg, String url) {
    // Uses matches(), so the pattern must cover the whole input; the pattern is also compiled
    // again on every call.
    Pattern pattern = Pattern.compile(reg);
    Matcher matcher = pattern.matcher(url);
    if (matcher.matches()) {
      return true;
    }
    return false;
  }

  public HyperWebView(Context context) {
    super(context);
    init();
  }

  public HyperWebView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public HyperWebView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @Override
  public UrlInterceptor getAvailableInterceptor() {
    // An interceptor set on this view takes precedence over the engine-wide one; either may be
    // null.
    return interceptor != null? interceptor: HyperEngine.getUrlInterceptor();
  }

  @Override
  public FinishListener getFinishListener() {
    return this.finishListener;
  }

  @Override
  public LoadingListener getLoadingListener() {
    return this.loadingListener;
  }

  @Override
  public UrlInterceptor getUrlInterceptor() {
    return this.interceptor;
  }

  public void invokeFetchMessage() {
    // The queue is read from evaluateJavascript's result, so below API 19 this only logs.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      String script = HyperBridgeUtils.fetchMessageQueueScript();
      HyperWebView.this.evaluateJavascript(script, new ValueCallback<String>() {
        @Override
        public void onReceiveValue(String s) {
          // evaluateJavascript returns the value JSON-encoded, so a string result arrives quoted
          // and escaped. The outer quotes are stripped and the escapes undone before parsing;
          // results of two characters or fewer, such as an empty quoted string, are ignored.
          if (!TextUtils.isEmpty(s) && s.length() > 2) {
            s = s.substring(1, s.length() - 1);
            long s_time1 = SystemClock.elapsedRealtime();
            s = org.apache.commons.lang3.StringEscapeUtils.UNESCAPE_JSON.translate(s);
            Log.e("hybrid", "translate time->" + (SystemClock.elapsedRealtime() - s_time1));
            try {
              JSONObject json = new JSONObject(s);
              String module = json.optString("module");
              String method = json.optString("method");
              JSONObject data = json.optJSONObject("data");

              // A message that lacks a module, a method or a data object is dropped without being
              // dispatched.
              if (TextUtils.isEmpty(module) || TextUtils.isEmpty(method) || data == null) {
                return;
              }

              ModuleDispatcher.INSTANCE.dispatch(module, method, data);
            } catch (JSONException e) {
              e.printStackTrace();
              try {
                if (mCacheClient instanceof HyperWebViewClient) {
                  JSONArray array = new JSONArray(s);
                  if (array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                      String command = array.getString(i);
                      long s_time2 = SystemClock.elapsedRealtime();
                      ((HyperWebViewClient) mCacheClient).invokeCommand(HyperWebView.this, command);
                      Log.e("hybrid", "invokeCommand time->" + (SystemClock.elapsedRealtime() - s_time2));
                    }
                  }
                }
              } catch (JSONException e1) {
                e1.printStackTrace();
              }
            }
          }
        }
      });
    } else {
      Log.e(TAG, "evaluateJavascript method not support Android Version < 4.4");
    }

  }

  public boolean invokeJsMethod(String method, JSONObject data, NativeCallback callback) {
    return invokeJsMethod(null, method, data, callback);
  }

  public boolean invokeJsMethod(String module, String method, JSONObject data,
      NativeCallback callback) {
    // Registered before the script runs, so a reply that carries this id can find its callback.
    String callbackId = HyperBridgeUtils.appendTimestamp(method);
    this.callbacks.put(callbackId, callback);

    JSONObject json = HyperBridgeUtils.createMessage(module, method, data, callbackId);
    String script = HyperBridgeUtils.buildReceiveScript(json);

    DebugUtil.trackInvokeJs(script, getUrl(), module, method, callbackId);
    // Both branches return true, so the result does not show whether the page handled the call.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      this.evaluateJavascript(script, null);
      return true;
    } else {
      this.loadUrl(script);
      return true;
    }
  }

  public boolean isJsBridgeLoaded() {
    return isJsBridgeLoaded;
  }

  @Override
  public void load(String url) {
    loadUrl(url);
  }

  public void loadWithInterceptor(String url) {
    UrlInterceptor interceptor = getAvailableInterceptor();

    if (interceptor != null) {
      InterceptResult interceptResult = interceptor.process(InterceptResult.of(url));
      // If the interceptor declines, nothing is loaded; otherwise the URL from the result is used,
      // which the interceptor may have rewritten.
      if (interceptResult.isProceed()) {
        loadUrl(interceptResult.getUrl());
      }
    } else {
      loadUrl(url);
    }
  }

  /**
   * These fire only once the view is registered as a lifecycle observer; they send pagehide and
   * pageshow events with no data and no callback.
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  public void onActivityPause() {
    invokeJsMethod("event", "pagehide", null, null);
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public void onActivityResume() {
    invokeJsMethod("event", "pageshow", null, null);
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public boolean resourceInterceptAdjust(WebView view, WebResourceRequest request) {
    // Only GET requests are considered, and only while engine debugging is on; everything else
    // returns false.
    if (request != null && "GET".equals(request.getMethod()) &&
        HyperEngine.isDebugEnabled()) {
      String url = request.getUrl().toString();
      String host = url;
      try {
        URL url1 = new URL(url);
        host = url1.getHost();
      } catch (MalformedURLException e) {
        // fall back to matching against the full url
      }

      if (!TextUtils.isEmpty(url)) {
        ArrayList<String> interceptUrls = HyperEngine.getInterceptUrls();
        ArrayList<String> ignoreUrls = HyperEngine.getIgnoreUrls();
        if (interceptUrls != null && interceptUrls.size() > 0) {
          // The first intercept pattern that matches the host decides the result; later patterns
          // are not tried.
          for (String regex : interceptUrls) {
            // Intercept patterns are matched against the host, ignore patterns against the full
            // url. Returns true only when no ignore pattern matches; with no ignore patterns
            // every matching host is intercepted.
            if (isUrlMatch(regex, host)) {
              Iterator<String> iterator = ignoreUrls != null ? ignoreUrls.iterator()
                  : new ArrayList<String>().iterator();
              while (iterator.hasNext()) {
                Pattern compile = Pattern.compile(iterator.next());
                Matcher matcher = compile.matcher(url);
                if (matcher.matches()) {
                  return false;
                }
              }
              return true;
            }
          }
        }
      }
    }
    // Reached when the request fails the GET or debug check, the intercept list is null or empty,
    // or no pattern matches the host.
    return false;
  }

  @Override
  public void setFinishListener(FinishListener listener) {
    this.finishListener = listener;
  }

  @Override
  public void setLoadingListener(LoadingListener listener) {
    this.loadingListener = listener;
  }

  @Override
  public void setUrlInterceptor(UrlInterceptor interceptor) {
    this.interceptor = interceptor;
  }

  @Override
  public void setWebViewClient(WebViewClient client) {
    super.setWebViewClient(client);
    // Cached after installing, so invokeFetchMessage can reach invokeCommand on the client that is
    // active.
    mCacheClient = client;
  }
}
