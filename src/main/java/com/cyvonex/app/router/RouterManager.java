/*
 * Keeps one process-wide routing configuration in static fields. Its replace map rewrites deep
 * links to other routes, and it also holds degrade settings and per-route parameter tables.
 * loadConfig parses the JSON cached through RoutePrefs. If that is missing or unreadable it uses
 * an empty model, then adds built-in default routes for any keys the config lacks. refreshConfig
 * starts ConfigFetchTask, which reloads the cache and downloads the remote JSON. The task reports
 * that JSON to analytics and installs either the downloaded model, which it also caches, or the
 * cached one. It then merges the defaults the same way.
 */
package com.cyvonex.app.router;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cyvonex.app.net.config.APIConfig;

import app.analytics2.ParentAppTracker;
import app.context.AppContext;
import app.route.RoutePrefs;
import streams.StreamReader;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 路由管理器.
 * <p>负责从服务器端拉取配置信息</p>
 * <p>负责初始化默认路由配置信息</p>
 * <p>负责获取远端配置信息</p>
 * <p>负责获取路由配置信息</p>
 *
 */
public class RouterManager {
    /**
     * Passed through APIConfig.local before use; refreshConfig hands it to ConfigFetchTask as its
     * only parameter.
     */
    public static final String ROUTER_CONFIG_URL = com.cyvonex.app.net.config.APIConfig.local("https://resource.example/app/config/router/parent_router_config.json");
    /**
     * Read by every getter below; null until loadConfig or the fetch task assigns it, and those
     * getters return null while it is null.
     */
    public static RouterConfigModel config;
    /**
     * Built lazily on the first getParamMappings call, keyed by source route.
     */
    public static Map<String, Map<String, String>> paramMappings;

    public RouterManager() {
    }

    public static void init() {
        loadConfig();
    }

    public static String downloadConfig(String url) {
        return readUrl(url);
    }

    public static RouterConfigModel getConfig() {
        return config;
    }

    public static RouterConfigModel setConfig(RouterConfigModel config) {
        RouterManager.config = config;
        return config;
    }

    public static Map getDefaultRoutes() {
        return buildDefaultRoutes();
    }

    /**
     * Reads the whole response body as one string through StreamReader. Any IOException is printed
     * and null is returned, so callers must treat null as a failed download.
     */
    public static String readUrl(String urlStr) {
        String response = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestProperty("Charset", "UTF-8");
            conn.connect();
            InputStream is = conn.getInputStream();
            response = StreamReader.readString(is);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Returns null when either config or its degrade section is absent; getDegradeMap behaves the
     * same way.
     */
    public static String getDefaultDegrade() {
        if (config == null) {
            return null;
        } else {
            return config.getDegrade() == null ? null : config.getDegrade().getDefaultDegrade();
        }
    }

    public static HashMap<String, String> getDegradeMap() {
        if (config == null) {
            return null;
        } else {
            return config.getDegrade() == null ? null : config.getDegrade().getDegradeMap();
        }
    }

    public static Map<String, Map<String, String>> getParamMappings() {
        if (paramMappings == null) {
            paramMappings = new HashMap();
            Map paramMap = new HashMap();
            paramMap.put("onlineClassId", "classId");
            paramMappings.put("vkparentfast://class/playback", paramMap);
        }

        return paramMappings;
    }

    /**
     * Returns a new HashMap on every call, ten entries in all, mapping old routes to their current
     * targets.
     */
    public static Map<String, String> buildDefaultRoutes() {
        HashMap defaultReplaceMap = new HashMap();
        defaultReplaceMap.put("vkparentfast://app/study", "vkparentfast://app/home?tab=0");
        defaultReplaceMap.put("vkparentfast://class/booklist", "vkparentfast://app/home?tab=1");
        defaultReplaceMap.put("vkparentfast://app/im", "vkparentfast://app/home?tab=2");
        defaultReplaceMap.put("vkparentfast://app/usercenter", "vkparentfast://app/home?tab=3");
        defaultReplaceMap.put("vkparentfast://class/finishedlist", "vkparentfast://class/schedule?scheduleTabIndex=1");
        defaultReplaceMap.put("vkparentfast://app/diverter", "vkparentfast://app/home?tab=0");
        defaultReplaceMap.put("vkparentfast://class/live", "vkparentfast://classroom/jk");
        defaultReplaceMap.put("vkparentfast://class/playback", "vkparentfast://classroom/1v1/playback");
        // The host-based page address is URL-encoded so it travels as a single value of the url
        // query parameter.
        defaultReplaceMap.put("vkparentfast://app/message", "vkparentfast://app/browser?url=" + URLEncoder.encode(APIConfig.sHost + "/parents/setting/msg/?_tbc=h"));
        defaultReplaceMap.put("vkparentfast://app/message/submessage", "vkparentfast://app/browser?url=" + URLEncoder.encode(APIConfig.sHost + "/parents/setting/msg/?_tbc=h"));
        return defaultReplaceMap;
    }

    public static HashMap<String, String> getReplaceMap() {
        if (config == null) {
            return null;
        } else {
            return config.getReplaceMap();
        }
    }

    /**
     * A null or empty path returns null without building the table, and so does a path with no
     * entry.
     */
    public static Map<String, String> getParamMapping(String path) {
        return (Map) (TextUtils.isEmpty(path) ? null : getParamMappings().get(path));
    }

    public static void loadConfig() {
        try {
            // Any exception while reading or parsing the stored string leaves config null, so the
            // next step creates an empty model.
            config = JSON.parseObject(RoutePrefs.getRouterControlConfig(AppContext.getContext()), RouterConfigModel.class);
        } catch (Exception e) {
            config = null;
        }

        if (config == null) {
            config = new RouterConfigModel();
        }

        if (config.getReplaceMap() == null) {
            config.setReplaceMap(new HashMap());
        }

        Map defaultRoutes = buildDefaultRoutes();
        if (defaultRoutes != null && !defaultRoutes.isEmpty()) {
            Iterator iterator = defaultRoutes.keySet().iterator();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                // The containsKey check lets entries from the stored config take priority over
                // built-in defaults.
                if (!((HashMap) config.getReplaceMap()).containsKey(key)) {
                    ((HashMap) config.getReplaceMap()).put(key, defaultRoutes.get(key));
                }
            }
        }
    }

    /**
     * Returns immediately; config is replaced later, on AsyncTask's background thread.
     */
    public static void refreshConfig() {
        (new RouterManager.ConfigFetchTask()).execute(new String[]{ROUTER_CONFIG_URL});
    }

    /**
     * Has no progress or result value; all of its output goes into RouterManager's static config.
     */
    public static class ConfigFetchTask extends AsyncTask<String, Void, Void> {
        private ConfigFetchTask() {
        }

        @Override
        public Void doInBackground(String... params) {
            // Reloads from the cache first, so config holds the stored values with defaults merged
            // in while the download runs.
            RouterManager.init();
            String json = RouterManager.downloadConfig(params[0]);
            JSONObject properties = new JSONObject();
            try {
                // Stores the raw download, or the literal text "null" when it failed, for the
                // analytics event below.
                properties.put("config_info", json == null ? "null" : json);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ParentAppTracker.trackSensorEvent(AppContext.getContext(), "parent_app_router_server_config", properties);
            try {
                // An empty or failed download falls back to reparsing the cached string.
                if (TextUtils.isEmpty(json)) {
                    RouterManager.setConfig(JSON.parseObject(RoutePrefs.getRouterControlConfig(AppContext.getContext()), RouterConfigModel.class));
                } else {
                    try {
                        RouterManager.setConfig(JSON.parseObject(json, RouterConfigModel.class));
                        // Persists the JSON only after it parses without an exception, so an
                        // unparseable download leaves the cache unchanged.
                        RoutePrefs.setRouterControlConfig(AppContext.getContext(), json);
                    } catch (Exception e) {
                        e.printStackTrace();
                        RouterManager.setConfig(JSON.parseObject(RoutePrefs.getRouterControlConfig(AppContext.getContext()), RouterConfigModel.class));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The finally block still runs before this return, so the null set here is
                // replaced by an empty model with defaults.
                RouterManager.setConfig((RouterConfigModel) null);
                return null;
            } finally {

                // Runs on every path, including the early return above, so config is not left null
                // once the finally block finishes.
                if (RouterManager.getConfig() == null) {
                    RouterManager.setConfig(new RouterConfigModel());
                }

                if (RouterManager.getConfig().getReplaceMap() == null) {
                    RouterManager.getConfig().setReplaceMap(new HashMap());
                }

                // Same merge rule as in loadConfig: defaults fill only the keys the installed
                // config lacks.
                Map defaultRoutes = RouterManager.getDefaultRoutes();
                if (defaultRoutes != null && !defaultRoutes.isEmpty()) {
                    Iterator iterator = defaultRoutes.keySet().iterator();

                    while (iterator.hasNext()) {
                        String key = (String) iterator.next();
                        if (!RouterManager.getConfig().getReplaceMap().containsKey(key)) {
                            ((HashMap) RouterManager.getConfig().getReplaceMap()).put(key, defaultRoutes.get(key));
                        }
                    }
                }

            }

            return null;
        }
    }
}
