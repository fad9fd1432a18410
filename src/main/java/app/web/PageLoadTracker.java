/*
 * Reports web page load stages to analytics as app_trigger events. Each reportNode method builds
 * the same JSON properties (trigger id, hosting activity class name, its route path, a node number
 * and the url) and sends them to the sensor destination. Only the node value differs between them.
 * getActivity finds the hosting activity; when none is found, name and page_name are empty
 * strings.
 */
package app.web;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import app.nav.RouterManager;
import com.cyvonex.app.lib.evmonitor.Statistician;

import org.json.JSONObject;

/**
 * 埋点： 页面加载
 */
public class PageLoadTracker {

    public static final String PAGELOAD_TRIGGER_ID = "parent_app_pageload_trigger";
    public static final String APP_TRIGGER_EVENT = "app_trigger";

    /**
     * Unwraps ContextWrapper layers until an Activity appears. For an Application context, it
     * unwraps to a base that is not a wrapper and returns null; null input also gives null.
     */
    public static Activity getActivity(Context context) {
        if (context == null) {
            return null;
        }
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    //页面加载日志上报--199;
    public static void reportNode199(Context context, String url) {
        // TextUtils.equals is null-safe, so a null url passes this check, and JSONObject.put with
        // a null value then leaves the url key out.
        if (TextUtils.equals(url, "about:blank")) return;
        JSONObject properties = new JSONObject();
        // Any exception while building, including one from the route lookup, drops the event
        // instead of sending partial properties.
        try {
            properties.put("trigger_id", PAGELOAD_TRIGGER_ID);
            Activity activity = getActivity(context);
            properties.put("name", activity == null ? "" : activity.getClass().getName());
            properties.put("page_name", activity == null ? "" : RouterManager.getInstance().getRoutePath(activity.getClass()));
            properties.put("node", "199");
            properties.put("url", url);
        } catch (Exception ignored) {
            return;
        }
        // The send is outside the try, so an exception thrown by the tracker reaches the caller.
        Statistician.getInstance().track(Statistician.Destination.sensor, APP_TRIGGER_EVENT, properties);
    }

    //页面加载日志上报--104;
    public static void reportNode104(Context context, String url) {
        // Node 104 variant; apart from the node value, the payload and skip rules match
        // reportNode199.
        if (TextUtils.equals(url, "about:blank")) return;
        JSONObject properties = new JSONObject();
        try {
            properties.put("trigger_id", PAGELOAD_TRIGGER_ID);
            Activity activity = getActivity(context);
            properties.put("name", activity == null ? "" : activity.getClass().getName());
            properties.put("page_name", activity == null ? "" : RouterManager.getInstance().getRoutePath(activity.getClass()));
            properties.put("node", "104");
            properties.put("url", url);
        } catch (Exception ignored) {
            return;
        }
        Statistician.getInstance().track(Statistician.Destination.sensor, APP_TRIGGER_EVENT, properties);
    }

    //页面加载日志上报--103;
    public static void reportNode103(Context context, String url) {
        // Node 103 variant with the same payload, about:blank skip and exception handling as the
        // other reporters.
        if (TextUtils.equals(url, "about:blank")) return;
        JSONObject properties = new JSONObject();
        try {
            properties.put("trigger_id", PAGELOAD_TRIGGER_ID);
            Activity activity = getActivity(context);
            properties.put("name", activity == null ? "" : activity.getClass().getName());
            properties.put("page_name", activity == null ? "" : RouterManager.getInstance().getRoutePath(activity.getClass()));
            properties.put("node", "103");
            properties.put("url", url);
        } catch (Exception ignored) {
            return;
        }
        Statistician.getInstance().track(Statistician.Destination.sensor, APP_TRIGGER_EVENT, properties);
    }

    //页面加载日志上报--120;
    public static void reportNode120(Context context, String url) {
        // Node 120 variant; only the node string differs from the other reporters.
        if (TextUtils.equals(url, "about:blank")) return;
        JSONObject properties = new JSONObject();
        try {
            properties.put("trigger_id", PAGELOAD_TRIGGER_ID);
            Activity activity = getActivity(context);
            properties.put("name", activity == null ? "" : activity.getClass().getName());
            properties.put("page_name", activity == null ? "" : RouterManager.getInstance().getRoutePath(activity.getClass()));
            properties.put("node", "120");
            properties.put("url", url);
        } catch (Exception ignored) {
            return;
        }
        Statistician.getInstance().track(Statistician.Destination.sensor, APP_TRIGGER_EVENT, properties);
    }

    //页面加载日志上报--101;
    public static void reportNode101(Context context, String url) {
        // Node 101 variant; only the node string differs from the other reporters.
        if (TextUtils.equals(url, "about:blank")) return;
        JSONObject properties = new JSONObject();
        try {
            properties.put("trigger_id", PAGELOAD_TRIGGER_ID);
            Activity activity = getActivity(context);
            properties.put("name", activity == null ? "" : activity.getClass().getName());
            properties.put("page_name", activity == null ? "" : RouterManager.getInstance().getRoutePath(activity.getClass()));
            properties.put("node", "101");
            properties.put("url", url);
        } catch (Exception ignored) {
            return;
        }
        Statistician.getInstance().track(Statistician.Destination.sensor, APP_TRIGGER_EVENT, properties);
    }
}
