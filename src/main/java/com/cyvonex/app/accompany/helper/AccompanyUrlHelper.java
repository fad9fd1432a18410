/*
 * Resolves a web URL for a key and passes it to a callback. An empty key gets the learning-plan
 * page on the configured host at once, a key loaded successfully before is answered from the
 * cache, and any other key goes to the loader. A failed load reports that default page but caches
 * nothing, so the key is requested again next time.
 */
package com.cyvonex.app.accompany.helper;

import android.text.TextUtils;

import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.net.config.APIConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import accompany.web.AccompanyUrlLoader;

public class AccompanyUrlHelper {
    private static AccompanyUrlHelper instance;
    private Map<String, String> urlCache = new HashMap<>();
    /**
     * Holds only keys whose load succeeded; getUrl checks this set, not the map, to choose between
     * cache and loader.
     */
    private Set<String> fetchedKeys = new HashSet<>();
    private static final String learningPlanUrl = APIConfig.sHost + "/parentsspeedy/course/learningplan/?_tbc=h&showHeader=1";

    private AccompanyUrlHelper() {
    }

    /**
     * Builds the single instance on first use, taking the class lock only while it is still null.
     */
    public static AccompanyUrlHelper getInstance() {
        if (instance == null) {
            synchronized (AccompanyUrlHelper.class) {
                if (instance == null) {
                    instance = new AccompanyUrlHelper();
                }
            }
        }
        return instance;
    }

    public void clearCache() {
        urlCache.clear();
        fetchedKeys.clear();
    }

    private static String getDefaultUrl(){
        return learningPlanUrl;
    }

    public interface Callback {
        void onUrlBack(String url);
    }

    private void fetchUrl(String key, Callback callback) {
        AccompanyUrlLoader.loadLearningAccompanyUrl(key, new ParentResultProcessor<String>() {
            @Override
            public void onSuccess(String url) {
                if (TextUtils.isEmpty(url)){
                    url = getDefaultUrl();
                }
                // An empty reply is cached as the default URL, so later calls for this key return
                // it without loading again.
                urlCache.put(key, url);
                fetchedKeys.add(key);
                callback.onUrlBack(url);
            }

            @Override
            public boolean onBusinessError(int businessCode, ParentBusinessException e) {
                callback.onUrlBack(getDefaultUrl());
                return false;
            }

            @Override
            public boolean onException(int exceptionCode, Throwable t) {
                callback.onUrlBack(getDefaultUrl());
                return false;
            }
        });
    }

    public void getUrl(String key, Callback callback) {
        if (callback == null){
            return;
        }
        if (TextUtils.isEmpty(key)){
            callback.onUrlBack(learningPlanUrl);
            return;
        }
        if(fetchedKeys.contains(key)){
            callback.onUrlBack(urlCache.get(key));
        }else {
            fetchUrl(key, callback);
        }
    }
}
