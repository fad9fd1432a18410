/*
 * Reports WebView load and offline-package metrics to ApmEngine as performance events, each also
 * echoed to a debug log. Every method returns early on a null context and uses the context for
 * nothing else. Each one builds a flat JSON object and sends it under one of the event-name
 * constants. Exceptions while building the JSON are swallowed, so the fields added before the
 * failure are still reported.
 */
package app.tracking4;

import android.content.Context;

import app.apm.ApmEngine;
import app.log.VipLog;
import app.web.UrlUtil;

import com.cyvonex.apm.eventenum.EventType;

import org.json.JSONObject;

/**
 * apmEngine 统一做“性能”数据监控
 */
public class WebViewTracker {

    public static final String WEB_LOAD_EVENT = "webviewLoad";
    public static final String OFFLINE_ROUTER_EVENT = "webviewOfflineRouter";
    public static final String OFFLINE_RESOURCES_EVENT = "webviewOfflineResources";
    public static final String OFFLINE_DOWNLOAD_EVENT = "webviewOfflineDownload";

    //loadFlag true 离线  false 在线
    public static void trackWebLoad(Context context, String url, double loadTime, double domInteractiveTime, double domContentLoadTime, double domCompleteTime, double pageDownloadTime, boolean loadFlag) {
        if (context == null) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            json.put("indexUr", UrlUtil.stripQuery(url));
            json.put("loadTime", loadTime);
            json.put("loadFlag", loadFlag ? "OFFLINE" : "ONLINE");
            json.put("domInteractiveTime", domInteractiveTime);
            json.put("domContentLoadTime", domContentLoadTime);
            json.put("domCompleteTime", domCompleteTime);
            json.put("pageDownloadTime", pageDownloadTime);
        } catch (Exception ex) {
        }
        // Every method here logs with the same trackWebLoad prefix, whatever event it reports.
        VipLog.debug("booster", "trackWebLoad: " + json);
        ApmEngine.getInstance().report(EventType.performance, WEB_LOAD_EVENT, json);
    }

    /**
     * The resource counts arrive as strings and are sent unchanged.
     */
    public static void trackOfflineRouter(Context context, String url, String onlineResourcesCount, String offlineResourcesCount) {
        if (context == null) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("url", url);
            json.put("indexUrl", UrlUtil.stripQuery(url));
            json.put("onlineResourcesCount", onlineResourcesCount);
            json.put("offlineResourcesCount", offlineResourcesCount);    //离线资源数量
        } catch (Exception ex) {
        }
        VipLog.debug("booster", "trackWebLoad: " + json);
        ApmEngine.getInstance().report(EventType.performance, OFFLINE_ROUTER_EVENT, json);
    }

    public static void trackOfflineResources(Context context, String module, boolean result, String version) {
        if (context == null) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("module", module);
            json.put("version", version);
            // Sent as the string "1" when result is true and "0" otherwise.
            json.put("available", result ? "1" : "0");  // 1 可用 0 不可用
        } catch (Exception ex) {
        }
        VipLog.debug("booster", "trackWebLoad: " + json);
        ApmEngine.getInstance().report(EventType.performance, OFFLINE_RESOURCES_EVENT, json);
    }

    /**
     * Every argument after the context is passed through as a string; none is parsed or checked.
     */
    public static void trackOfflineDownload(Context context, String module, String version, String zipurl, String code, String errorInfo, String taketime, String zipFlag) {
        if (context == null) {
            return;
        }

        JSONObject json = new JSONObject();
        try {
            json.put("module", module);
            json.put("version", version);
            json.put("zipurl", zipurl);
            json.put("code", code);
            json.put("errorInfo", errorInfo);
            json.put("taketime", taketime);
            json.put("zipFlag", zipFlag);
        } catch (Exception ex) {
        }
        VipLog.debug("booster", "trackWebLoad: " + json);
        ApmEngine.getInstance().report(EventType.performance, OFFLINE_DOWNLOAD_EVENT, json);
    }

}
