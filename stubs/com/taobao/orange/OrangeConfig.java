// Stand-in for the Alibaba Orange remote-config SDK (com.taobao.orange): the config centre. There is no Orange server
// here, so it holds no namespaces and reads give the caller's defaults; listeners are kept but never told.
package com.taobao.orange;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class OrangeConfig {
    private static final OrangeConfig INSTANCE = new OrangeConfig();

    private final Map<String, Map<String, String>> configs = new ConcurrentHashMap<>();
    private final Map<String, String> customConfigs = new ConcurrentHashMap<>();
    private final Map<String, List<OConfigListener>> listeners = new ConcurrentHashMap<>();
    private final Map<String, OCandidate> candidates = new ConcurrentHashMap<>();
    private volatile Context context;
    private volatile OConfig config;
    private volatile String userId;

    public static OrangeConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context, OConfig config) {
        this.context = context;
        this.config = config;
    }

    public void addCandidate(OCandidate candidate) {
        if (candidate != null) {
            candidates.put(candidate.getKey(), candidate);
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Does nothing here, whereas Orange asks its server for newer configs.
     */
    public void forceCheckUpdate() {
    }

    public void registerListener(String[] namespaces, OConfigListener listener) {
        if (namespaces == null || listener == null) {
            return;
        }
        for (String ns : namespaces) {
            List<OConfigListener> list = listeners.get(ns);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                listeners.put(ns, list);
            }
            if (!list.contains(listener)) {
                list.add(listener);
            }
        }
    }

    public void unregisterListener(String[] namespaces, OConfigListener listener) {
        if (namespaces == null) {
            return;
        }
        for (String ns : namespaces) {
            List<OConfigListener> list = listeners.get(ns);
            if (list != null) {
                list.remove(listener);
            }
        }
    }

    public void unregisterListener(String[] namespaces) {
        if (namespaces == null) {
            return;
        }
        for (String ns : namespaces) {
            listeners.remove(ns);
        }
    }

    public Map<String, String> getConfigs(String namespace) {
        Map<String, String> m = configs.get(namespace);
        return m == null ? null : new HashMap<>(m);
    }

    public String getConfig(String namespace, String key, String defaultVal) {
        Map<String, String> m = configs.get(namespace);
        String v = m == null ? null : m.get(key);
        return v != null ? v : defaultVal;
    }

    public String getCustomConfig(String namespace, String defaultVal) {
        String v = customConfigs.get(namespace);
        return v != null ? v : defaultVal;
    }
}
