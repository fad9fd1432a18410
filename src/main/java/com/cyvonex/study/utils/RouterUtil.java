/*
 * Routes a path either through a class named by helperPath, called by reflection, or through the
 * shared RouterHelper. Each navigation overload first tries exeNativeRouter and stops if that
 * returns true. Otherwise it builds a postcard from CustomInstance, adding animations, a request
 * code or a callback as given. getCustomInstance creates the helper lazily and registers two
 * hooks: a degrade strategy that toasts and reports routes it cannot resolve, and a path replacer
 * that tags query URLs and reports each route.
 */
package com.cyvonex.study.utils;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavigationCallback;
import com.cyvonex.android.router.IDegradeStrategy;
import com.cyvonex.android.router.IPathReplaceService;

import studycommon.sensors.SensorsTracker;

import router.core.api.helper.RouterHelper;

import java.lang.reflect.Method;
import java.util.HashMap;

public class RouterUtil {
    public static RouterHelper instance;
    /**
     * Must name a class with a static navigation(String, int, boolean, Context) method that
     * returns boolean. While it is empty, Class.forName throws, the error is printed, and
     * exeNativeRouter returns false.
     */
    public static String helperPath = "";

    public static RouterHelper CustomInstance() {
        return getCustomInstance();
    }

    public static boolean exeNativeRouter(String routerPath, Context context) {
        int requestCode = 0;
        boolean isFinish = false;
        boolean flag = false;
        try {
            Class<?> helper = Class.forName(helperPath);
            Method method = helper.getMethod("navigation", String.class, int.class, boolean.class, Context.class);
            // The Class object is passed as the receiver, which a static method ignores. The
            // request code is always 0 and isFinish is always false.
            flag = (boolean) method.invoke(helper, routerPath, requestCode, isFinish, context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    public static RouterHelper getCustomInstance() {
        if (instance == null) {
            instance = RouterHelper.getInstance();
        }

        // This runs on every call, not only when the instance is created, and registers under the
        // empty-string key each time.
        instance.addDegradeStrategy("", new IDegradeStrategy() {
            public Postcard resolveDegrade(Uri postcard) {
                if (postcard != null) {
                    ToastHelper.showLong("此功能暂未开放哦");
                    String url=postcard.toString();
                    HashMap<String, String> mData = new HashMap<String, String>();
                    mData.put("url", TextUtils.isEmpty(url) ? "" : url);
                    SensorsTracker.trackEvent("study_center_router_fail", "路由没有找到", mData);
                }
                // The toast and the failure event fire only for a non-null URI. ENDING_POSTCARD is
                // returned either way.
                return IDegradeStrategy.ENDING_POSTCARD;
            }
        });
        instance.addPathReplaceService("", new IPathReplaceService() {
            @Override
            public Uri doReplace(Uri postcard) {
                String url=postcard.toString();
                // A URL that already contains "?" or "&" gets "&action=method" appended. For
                // example, "/a/b?id=1" becomes "/a/b?id=1&action=method", while "/a/b" is left as
                // is. The string that is reported and returned is this possibly extended one.
                if (postcard!=null && (url.contains("&")||url.contains("?"))){
                    url=url+"&action=method";
                    Uri.parse(url);
                }
                HashMap<String, String> mData = new HashMap<String, String>();
                mData.put("url", TextUtils.isEmpty(url) ? "" : url);
                SensorsTracker.trackEvent("study_center_router", "路由", mData);
                return Uri.parse(url);
            }
        });

        return instance;
    }


    public static void navigation(String path, Context context) {
        navigation(path, context, 0, 0);
    }

    public static void navigation(String path, Context context, int enterAnimID, int exitAnimID) {
        if (exeNativeRouter(path, context)) {
            return;
        }
        // Transitions are applied only when both animation ids are non-zero. If either is zero,
        // the default is used.
        if (enterAnimID != 0 && exitAnimID != 0) {
            CustomInstance().build(path).withTransition(enterAnimID, exitAnimID).navigation(context);
        } else {
            CustomInstance().build(path).navigation(context);
        }
    }

    public static void navigation(String path, Activity context, int requestCode, NavigationCallback callback) {
        if (exeNativeRouter(path, context)) {
            return;
        }
        // A negative requestCode means no result is requested. The branches pick the overload that
        // matches whether a callback and a request code are present. For example, requestCode 5
        // with no callback calls navigation(context, 5).
        if (callback == null && requestCode < 0) {
            CustomInstance().build(path).navigation(context);
        } else if (requestCode < 0) {
            CustomInstance().build(path).navigation(context, callback);
        } else if (callback == null) {
            CustomInstance().build(path).navigation(context, requestCode);
        } else {
            CustomInstance().build(path).navigation(context, requestCode, callback);
        }
    }
}
