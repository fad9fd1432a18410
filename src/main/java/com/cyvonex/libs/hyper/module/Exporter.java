/*
 * Bridge module named "app" with three script methods. available lists the callable methods of
 * each registered module, env returns device info, and openURL resolves a link against the calling
 * page. openURL then opens the link either as a new routed screen or in the current web view.
 * available and env send their results back through the JSCallback as a HyperResponse with code
 * 200.
 */
package com.cyvonex.libs.hyper.module;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.libs.hyper.HyperModule;
import com.cyvonex.libs.hyper.Module;
import com.cyvonex.libs.hyper.Param;
import com.cyvonex.libs.hyper.webview.HyperJSCallback;
import com.cyvonex.libs.hyper.webview.HyperResponse;
import com.cyvonex.libs.hyper.webview.HyperBridgeUtils;

import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.nav.RouterManager;

/**
 * h5协议相关基础库
 */
@Module(name = "app",forWebView = true, forWeex = true)
@Keep
public class Exporter extends HyperModule {
    private static final String TAG = "Hybrid";

    public static final String LOAD_URL_IN_NEW_ACTIVITY = "new_";

    /**
     * Maps each registered module name to the names of its JSMethod-annotated public methods.
     * After the loop, the "history" and "loading" entries are overwritten with fixed lists, so
     * they show only back, start and stop whatever reflection found.
     */
    private JSONObject getAvailableMethods() {
        JSONObject api = new JSONObject();
        Map<String, Class<? extends HyperModule>> modules = HyperEngine.getModules();
        Set<String> moduleKeys = modules.keySet();
        for (String moduleName : moduleKeys) {
            Class<? extends HyperModule> moduleClass = modules.get(moduleName);
            JSONArray methods = new JSONArray();

            // getMethods also returns inherited public methods; those named addEventListener or
            // removeAllEventListeners are dropped by the check below.
            Method[] declaredMethods = moduleClass.getMethods();
            for (Method method : declaredMethods) {
                JSMethod methodAnnotation = method.getAnnotation(JSMethod.class);
                if (methodAnnotation != null && !isWeexBuildInMethod(method.getName())) {
                    methods.put(method.getName());
                }
            }

            try {
                api.put(moduleName, methods);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            JSONArray historyMethods = new JSONArray();
            historyMethods.put("back");

            JSONArray loadingMethods = new JSONArray();
            loadingMethods.put("start");
            loadingMethods.put("stop");

            api.put("history", historyMethods);
            api.put("loading", loadingMethods);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return api;
    }

    private boolean isWeexBuildInMethod(String methodName) {
        return methodName.equals("addEventListener") || methodName.equals("removeAllEventListeners");
    }


    @JSMethod
    public void available(JSCallback callback) {
        HyperResponse result = new HyperResponse(200, getAvailableMethods());
		callback.invoke(result);
    }

    @JSMethod
    public void env(JSCallback callback) {
        JSONObject data = HyperBridgeUtils.buildDeviceInfo(getContext());
        HyperResponse result = new HyperResponse(200, data);
        callback.invoke(result);
    }

    @NonNull
    private String getFullUrl(final String baseUrl, String url, JSCallback callback) throws MalformedURLException {
        String scheme = Uri.parse(url).getScheme();
        if (TextUtils.isEmpty(scheme) || "http".equals(scheme) || "https".equals(scheme)) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                if (url.startsWith("//")) {
                    String currentScheme = Uri.parse(baseUrl).getScheme();
                    url = currentScheme + ":" + url;
                } else {
                    url = new URL(new URL(baseUrl), url).toString();
                }
            }
        }
        return url;
    }

    @JSMethod
    public void openURL(@Param("url") String url,
                        @Param("target") String target, JSCallback callback) {
        String sourceUrl = "";
        // Only a HyperJSCallback can supply the calling page's URL; otherwise the base stays
        // empty.
        if (callback instanceof HyperJSCallback) {
            sourceUrl = ((HyperJSCallback) callback).getCurrentPageUrl();
        }
        try {
            url = getFullUrl(sourceUrl, url, callback);
            // _blank opens a routed screen, passing the calling page as referer. Any other target,
            // including null, loads in the current web view, but only when the callback is a
            // HyperJSCallback.
            if ("_blank".equals(target)) {
                RouterManager.getInstance().buildPostcard(LOAD_URL_IN_NEW_ACTIVITY + url).withString("referer", sourceUrl).navigation(null, HyperEngine.getNavigationCallback());
            } else {
                if (callback instanceof HyperJSCallback) {

                    getWebView().loadWithInterceptor(url);
                }
            }
        } catch (MalformedURLException e) {
            // A URL that cannot be resolved is only logged, and nothing is opened.
            e.printStackTrace();
        }
    }
}
