/*
 * Holds global static setup for the hybrid bridge: registered modules, message receivers, URL
 * lists, interceptor, guard, speed monitor and callbacks. init fills the app name and version used
 * by the fallback user agent, starts HyBooster, optionally turns on DebugUtil and registers the
 * built-in modules. Modules enter the map only through putModule, which keeps just those marked
 * forWebView, after the match strategy has inspected them. Every field is static, so all
 * containers in the process share one configuration.
 */
package com.cyvonex.libs.hyper;

import android.app.Application;
import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;

import cn.com.cyvonex.libs.hybooster.HyBooster;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.cyvonex.libs.hyper.module.Exporter;
import com.cyvonex.libs.hyper.module.History;
import com.cyvonex.libs.hyper.module.Loading;
import com.cyvonex.libs.hyper.module.Notice;
import com.cyvonex.libs.hyper.webview.Guard;
import com.cyvonex.libs.hyper.webview.IMessageReceiver;
import com.cyvonex.libs.hyper.webview.MethodMatchStrategy;
import com.cyvonex.libs.hyper.webview.SpeedMonitor;
import com.cyvonex.libs.hyper.webview.UrlInterceptor;
import com.cyvonex.libs.hyper.webview.NameMatchStrategy;
import com.cyvonex.libs.hyper.webview.HyperBridgeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;



public class HyperEngine {

    /**
     * The name and version form the first token of the fallback user agent.
     */
    public static final String HYBRID_NAME = "vkhybrid";

    public static final String HYBRID_VERSION = "1.0";
    public static final String TAG = "hyper";
    public static String userAgent;
    public static String appName;
    public static String appVersion;
    // 处理拦截的url列表
    public static ArrayList<String> interceptUrls = new ArrayList<>();
    // 过滤不拦截的url
    public static ArrayList<String> ignoreUrls = new ArrayList<>();

    /**
     * Changed only through setDebugEnabled; init's forDebug argument does not touch it.
     */
    public static boolean debugEnabled = false;

    @Keep
    private static Map<String, Class<? extends HyperModule>> modules = new HashMap<>();
    /**
     * Keyed by simple class name, so two receivers with the same simple name in different packages
     * overwrite each other.
     */
    public static Map<String, Class<? extends IMessageReceiver>> messageReceivers = new HashMap<>();

    /**
     * Default callback with empty bodies, handed to the router by Exporter.openURL for _blank
     * navigations.
     */
    public static NavigationCallback navigationCallback = new NavigationCallback() {
        @Override
        public void onFound(Postcard postcard) {

        }

        @Override
        public void onLost(Postcard postcard) {

        }

        @Override
        public void onArrival(Postcard postcard) {

        }

        @Override
        public void onInterrupt(Postcard postcard) {

        }
    };


    /**
     * putModule uses this to inspect each module class before storing it. Replacing it later does
     * not re-check modules that are already registered.
     */
    public static MethodMatchStrategy methodMatchStrategy = new NameMatchStrategy();


    /**
     * Rejects null, but the field itself remains null until this is first called.
     */
    public static void setUrlInterceptor(UrlInterceptor interceptor) {
        if (interceptor == null) {
            throw new IllegalArgumentException("Interceptor can`t be null");
        }
        urlInterceptor = interceptor;
    }


    public static UrlInterceptor urlInterceptor;

    public static Guard guard;

    public static SpeedMonitor speedMonitor;

    public static GoBackCallBack goBackCallBack;

    public static void setUserAgent(String userAgent) {
        HyperEngine.userAgent = userAgent;
    }

    /**
     * Reads the Module annotation to get the map key and the forWebView flag. A class without the
     * annotation is rejected with IllegalArgumentException.
     */
    public static void registerModule(Class<? extends HyperModule> module) {
        Module annotation = module.getAnnotation(Module.class);
        if (annotation == null) {
            throw new IllegalArgumentException(module + " should annotated Module()");
        }
        putModule(annotation.name(), module, annotation.forWebView());

    }


    /**
     * Classes with forWebView false are dropped without notice. detectOverload runs before put, so
     * if it throws, the module is not stored.
     */
    public static void putModule(String name, Class<? extends HyperModule> module, boolean forWebView) {
        if (forWebView) {
            methodMatchStrategy.detectOverload(module);
            modules.put(name, module);
        }
    }


    public static GoBackCallBack getGoBackCallBack() {
        return goBackCallBack;
    }

    public static Guard getGuard() {
        return guard;
    }

    /**
     * Returns the live list, so a caller's edits affect every user of it.
     */
    public static ArrayList<String> getIgnoreUrls() {
        return ignoreUrls;
    }

    public static Map<String, Class<? extends IMessageReceiver>> getMessageReceivers() {
        return messageReceivers;
    }

    public static MethodMatchStrategy getMethodMatchStrategy() {
        return methodMatchStrategy;
    }

    /**
     * Returns the live map, not a copy.
     */
    public static Map<String, Class<? extends HyperModule>> getModules() {
        return modules;
    }

    public static NavigationCallback getNavigationCallback() {
        return navigationCallback;
    }


    public static ArrayList<String> getInterceptUrls() {
        return interceptUrls;
    }

    public static SpeedMonitor getSpeedMonitor() {
        return speedMonitor;
    }

    public static UrlInterceptor getUrlInterceptor() {
        return urlInterceptor;
    }

    /**
     * Fallback form, e.g. " vkhybrid/1.0 MyApp/2.3 android/11"; the leading space lets it be
     * appended to an existing agent string. appName and appVersion print as "null" before init
     * runs.
     */
    public static String getUserAgent() {
        if (userAgent != null) {
            return userAgent;
        } else {
            return " " + HYBRID_NAME + "/" + HYBRID_VERSION + " " + appName + "/" + appVersion + " android/" + Build.VERSION.RELEASE;
        }
    }

    /**
     * The app label and version are read first so the user-agent fallback has them. HyBooster is
     * initialised before its debug mode is set.
     */
    public static void init(Application application, boolean forDebug) {
        appName = HyperBridgeUtils.getAppLabel(application);
        appVersion = HyperBridgeUtils.getAppVersionName(application);
        HyBooster.getInstance().init(application, null, null);
        HyBooster.getInstance().setDebugMode(forDebug);
        if (forDebug) {
            DebugUtil.initDebug(application);
        }
        // Registers the built-in modules; call init once, since calling it again re-registers
        // them.
        registerModules();
        // Warm up the JSON unescaper off the main thread
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Log.e("hybrid", "init : StringEscapeUtils");
                // Translating an empty string makes the unescaper class load and initialise on the
                // worker thread.
                org.apache.commons.lang3.StringEscapeUtils.UNESCAPE_JSON.translate("");
            }
        });
    }

    public static boolean isDebugEnabled() {
        return debugEnabled;
    }

    /**
     * Each class goes through registerModule, so each must carry a Module annotation or init
     * throws.
     */
    public static void registerModules() {
        registerModule(Exporter.class);
        registerModule(History.class);
        registerModule(Loading.class);
        registerModule(Notice.class);
    }

    public static void registerMessageReceiver(Class<? extends IMessageReceiver> messageReceiver) {
        messageReceivers.put(messageReceiver.getSimpleName(), messageReceiver);
    }


    public static void setAppName(String appName) {
        HyperEngine.appName = appName;
    }

    public static void setGoBackCallBack(GoBackCallBack goBackCallBack) {
        HyperEngine.goBackCallBack = goBackCallBack;
    }

    /**
     * Rejects null with IllegalArgumentException.
     */
    public static void setGuard(Guard guard) {
        if (guard == null) {
            throw new IllegalArgumentException("Guard can`t be null");
        }
        HyperEngine.guard = guard;
    }

    public static void setDebugEnabled(boolean debugEnabled) {
        HyperEngine.debugEnabled = debugEnabled;
    }

    /**
     * Replaces the list object; a reference obtained earlier from getIgnoreUrls keeps pointing at
     * the old list.
     */
    public static void setIgnoreUrls(ArrayList<String> ignoreUrls) {
        HyperEngine.ignoreUrls = ignoreUrls;
    }

    public static void setMethodMatchStrategy(MethodMatchStrategy methodMatchStrategy) {
        HyperEngine.methodMatchStrategy = methodMatchStrategy;
    }

    public static void setNavigationCallback(NavigationCallback navigationCallback) {
        HyperEngine.navigationCallback = navigationCallback;
    }

    public static void setInterceptUrls(ArrayList<String> interceptUrls) {
        HyperEngine.interceptUrls = interceptUrls;
    }

    public static void setSpeedMonitor(SpeedMonitor speedMonitor) {
        HyperEngine.speedMonitor = speedMonitor;
    }

}
