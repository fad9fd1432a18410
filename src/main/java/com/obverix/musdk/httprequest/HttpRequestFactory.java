/*
 * Static entry point for the HTTP layer: it holds the shared Config, installs a WebKit-backed
 * cookie handler as the JVM default, and creates OkHttp-based HttpRequest instances that use that
 * config.
 */
package com.obverix.musdk.httprequest;

import android.content.Context;
import android.webkit.CookieManager;

import com.obverix.musdk.base.ContextHolder;
import com.obverix.musdk.httprequest.cookie.XhrWebkitCookieManager;
import com.obverix.musdk.httprequest.okhttp.OkHttpRequestImpl;

import java.net.CookieHandler;

public class HttpRequestFactory {

    public String TAG = HttpRequestFactory.class.getSimpleName();

    public static Config sConfig;

    static {
        // Runs on first use of the class, so ContextHolder must already hold the application
        // context at that point.
        init(ContextHolder.getApplicationContext());
    }

    public static void init(Context context) {
        sConfig = new Config(context);
        // Replaces the process-wide default CookieHandler, which affects every user of
        // java.net.CookieHandler.
        CookieHandler.setDefault(new XhrWebkitCookieManager(context));
    }

    /**
     * Each call builds a new client object around the current sConfig, so a later init call
     * affects only requests created afterwards.
     */
    public static HttpRequest create() {
        return new OkHttpRequestImpl(sConfig);
    }

    public static CookieHandler getCookieHandler() {
        return CookieHandler.getDefault();
    }

    public static void clearCookie() {
        CookieManager.getInstance().removeAllCookie();
    }
}
