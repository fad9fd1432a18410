/*
 * Application startup hook named "MScreenShot". In onCreate it keeps the application context,
 * creates a ScreenShotListenManager, attaches the ScreenShotCallback built from this object,
 * starts listening, and then sets up the ScreenShot module. getRouterPath describes the top
 * activity as a URL and title. For web activities it reads the web view's URL and page title
 * through reflection; for other activities it uses the router path with a "vkparent:/" prefix, or
 * the class name. track sends a URL and title as a tracking event through the stored context. The
 * remaining lifecycle callbacks do nothing.
 */
package com.cyvonex.app.screenshot;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import cn.com.cyvonex.medusa.annotation.Start;

import com.cyvonex.app.framework.lifecycle.BaseActivityLifecycle;
import com.cyvonex.app.lib.hybrid.controller.BaseWebViewActivity;
import com.cyvonex.app.lib.hybrid.view.HybridWebView;
import com.cyvonex.app.screenshot.helper.ScreenShotListenManager;
import com.cyvonex.app.screenshot.module.ScreenShot;
import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.medusa.starter.ApplicationLifecycleCallbacks;

import common.base.router.core.RouterHelper;
import common.base.modules.screenshot.ScreenShotCallback;
import common.base.modules.screenshot.init.ScreenShotInitializer;
import common.base.modules.tracking.event.EventTracker;

import java.lang.reflect.Field;
import java.util.HashMap;

/**
 * <p> 调取相册截图-埋点初始化 </p>
 */
@Start(name = "MScreenShot")
public class ScreenShotApplicationProxy implements ApplicationLifecycleCallbacks {
    /**
     * These static strings are the keys under which getRouterPath stores the URL and title.
     */
    public static String screenShotUrl = "screenShotUrl";
    public static String screenShotTitle = "screenShotTitle";
    public ScreenShotListenManager manager;
    public Context appContext;

    /**
     * <p>获取当前页面route</p>
     */
    public final HashMap<String, String> getRouterPath() {
        // Returns null, not an empty map, when no activity is counted or no top activity is found.
        if (BaseActivityLifecycle.getActivityCount() <= 0) return null;
        HashMap<String, String> paramsMap = new HashMap<>();
        Activity nowActivity = BaseActivityLifecycle.getTopActivity();
        if (nowActivity == null) return null;
        Class clazz = nowActivity.getClass();
        String path = RouterHelper.getInstance().getPath(clazz);
        if (!TextUtils.isEmpty(path)) {
            // A registered route path becomes, for example, "vkparent:/" followed by the route.
            path = "vkparent:/" + path;
        } else {
            // Activities without a route are identified by their fully qualified class name.
            path = clazz.getName();
        }
        if (nowActivity instanceof BaseWebViewActivity) {
            try {
                // The field is looked up on the concrete class and then its superclasses; any
                // failure leaves the map empty rather than null.
                Field field = null;
                for (Class c = clazz; field == null && c != null; c = c.getSuperclass()) {
                    try {
                        field = c.getDeclaredField("webView");
                    } catch (NoSuchFieldException ignored) {
                    }
                }
                field.setAccessible(true);
                HybridWebView webView = (HybridWebView) field.get(nowActivity);
                // When the web view has no URL yet, the route path or class name stands in.
                String url = TextUtils.isEmpty(webView.getUrl()) ? path : webView.getUrl();
                String title = webView.getWebView().getTitle();
                paramsMap.put(screenShotUrl, url);
                paramsMap.put(screenShotTitle, title);
            } catch (Exception e) {
            }
        } else {
            // Non-web pages use the same path as both URL and title.
            paramsMap.put(screenShotUrl, path);
            paramsMap.put(screenShotTitle, path);
        }
        return paramsMap;
    }

    /**
     * <p>埋点收集</p>
     */
    public final void track(String url, String screenShotTitle) {
        // appContext is set in onCreate, so tracking needs onCreate to have run first.
        EventTracker.Builder.create("parent_app_screenshot_event_trigger")
                .put("$title", screenShotTitle)
                .put("$url", url)
                .build().send(appContext);
    }

    /**
     * <p>回调</p>
     * <p>
     * 相册变化监听
     */
    public ScreenShotListenManager.OnScreenShotListener onScreenShotListener = new ScreenShotCallback(this);

    @Override
    public void onCreate(Application application) {
        appContext = application.getApplicationContext();
        //截图监听初始化
        manager = ScreenShotListenManager.newInstance(appContext);
        // The listener is attached before startListen, so the first reported change already has a
        // receiver.
        manager.setListener(this.onScreenShotListener);
        //开始监听
        manager.startListen();
        // ScreenShot is registered with HyperEngine before ScreenShotInitializer.init runs.
        HyperEngine.register(ScreenShot.class);
        ScreenShotInitializer.init();
    }

    /**
     * Configuration changes need no handling here.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

    }

    /**
     * No cached state is released on low memory.
     */
    @Override
    public void onLowMemory() {

    }

    /**
     * Memory trim levels are ignored.
     */
    @Override
    public void onTrimMemory(int level) {

    }
}
