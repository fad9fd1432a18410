// Stand-in for the Baidu wallet SDK (com.baidu.wallet.core.beans): requests kept by key between wallet screens.
package com.baidu.wallet.core.beans;

import java.util.HashMap;
import java.util.Map;

public class BeanRequestCache {
    private static final BeanRequestCache INSTANCE = new BeanRequestCache();
    private final Map<String, Object> cache = new HashMap<>();

    public enum BindCategory {
        Initiative, Pwd
    }

    public static BeanRequestCache getInstance() {
        return INSTANCE;
    }

    public synchronized void addBeanRequestToCache(String key, Object request) {
        cache.put(key, request);
    }

    public synchronized void removeBeanRequestFromCache(String key) {
        cache.remove(key);
    }

    public synchronized Object getBeanRequestFromCache(String key) {
        return cache.get(key);
    }
}
