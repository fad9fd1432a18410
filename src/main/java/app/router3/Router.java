/*
 * Sends a URI string first to a native router found by reflection from nativeRouterClass, and only
 * if that returns false to a lazily created RouterManager. Before either step, a leading
 * registered host prefix is rewritten to the vkgstudy scheme. When the shared RouterManager is
 * first created it gets a degrade strategy that reports unmatched URIs as a tracking event through
 * reportUnmatched.
 */
package app.router3;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.collection.ArraySet;

import com.alibaba.android.arouter.facade.Postcard;
import com.cyvonex.android.router.IDegradeStrategy;

import app.util3.CollectionUtils;
import app.util3.Logger;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

import app.nav.RouterManager;
import app.analytics4.EventTracker;

/**
 * 路由入口，
 * 学习中心路由 scheme : vkgstudy
 */
public class Router {
    public static final String TAG = "RouterProxy";
    public static RouterManager router;
    public static String nativeRouterClass = "";

    public static void handleUnmatched(String url) {
        reportUnmatched(url);
    }

    /**
     * 先运行原生路由
     */
    public static boolean navigateNative(String path, Context context) {
        try {
            // Any failure is logged and turns into false so the ARouter path runs: the class is
            // not found, it has no public navigation(String, Context) method, or that method
            // throws.
            Class<?> nativeClazz = ((Class<?>) Class.forName(nativeRouterClass));
            Method method = nativeClazz.getMethod("navigation", String.class, Context.class);
            // Invoked with the Class as receiver, which only works when navigation is static. Its
            // boolean result tells whether the path was handled.
            return (boolean) method.invoke(nativeClazz, path, context);
        } catch (Exception e) {
            Logger.e(TAG, "exeNativeRouter:" + e.getMessage());
        }
        return false;
    }

    /**
     * Synchronized so that threads arriving together do not each create the router and register a
     * second degrade strategy.
     */
    public synchronized static RouterManager getRouter() {
        if (router == null) {
            router = RouterManager.getInstance();
            //统一处理未命中的路由
            router.registerDegradeStrategy("", new IDegradeStrategy() {
                @Override
                public Postcard resolveDegrade(Uri uri) {
                    if (uri != null){
                        handleUnmatched(uri.toString());
                    }
                    return IDegradeStrategy.ENDING_POSTCARD;
                }
            });
        }
        return router;
    }



    public static void navigate(String uriString) {
        navigateWithContext(uriString, null);
    }

    /**
     * Null or empty input does nothing, and a null context is accepted, as navigate passes one.
     */
    public static void navigateWithContext(String uriString, Context context) {
        if (TextUtils.isEmpty(uriString)) {
            return;
        }
        //APP 内部路由的scheme,可能有多个host
        ArraySet<String> supportHosts = RouterConfig.getSupportedHosts();
        if (!CollectionUtils.isEmpty(supportHosts)) {
            for (int i = 0; i < supportHosts.size(); i++) {
                String host = supportHosts.valueAt(i);
                if (uriString.startsWith(host)) {
                    uriString = uriString.replace(host, RouterConfig.SUPPORT_SCHEME);
                    break;
                }
            }
        }
        //先尝试原生跳转,如果仍然未命中,则走一遍ARouter
        if (navigateNative(uriString, context)) {
            return;
        }
        Postcard postcard = getRouter().buildPostcard(uriString);
        postcard.navigation(context);
    }


    public static void reportUnmatched(String url) {
        JSONObject data = new JSONObject();
        try {
            // Null or empty URLs are recorded as an empty string.
            data.put("url", TextUtils.isEmpty(url) ? "" : url);
            data.put("event_id", "study_center_router_fail");
            data.put("content", "路由没有找到");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        EventTracker.trackPageTrigger(data);
    }
}
