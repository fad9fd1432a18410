/*
 * Resolves a class-page URL per lesson plan, querying the server once per plan id and answering
 * repeats from memory. The shared instance keeps urlCache, which maps a plan id to its URL, and
 * requestedUrls, which holds the plan ids whose lookup succeeded. requestUrl answers from these or
 * calls fetchUrl, whose success handler fills both before calling back. Failures and empty ids
 * yield the teacher-mode URL without caching it, and clearCache empties both.
 */
package com.cyvonex.app.subclass.helper;

import android.text.TextUtils;

import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.net.config.APIConfig;
import com.cyvonex.app.subclass.net.request.ClassPageRequest;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class SubClassUrlHelper {

    private static SubClassUrlHelper instance;

    private Map<String, String> urlCache;

    private Set<String> requestedUrls;

    private static final String teacherModeUrl = APIConfig.sHost + "/parents/bookclass/teachermode";

    private SubClassUrlHelper() {
        this.urlCache = new HashMap<>();
        this.requestedUrls = new HashSet<>();
    }


    public static SubClassUrlHelper getInstance() {
        if (null == instance) {
            synchronized (SubClassUrlHelper.class) {
                if (null == instance) {
                    instance = new SubClassUrlHelper();
                }
            }
        }
        return instance;
    }

    public interface Callback {
        void onUrlBack(String url);
    }

    public void requestUrl(String lessonId, String planId, Callback callback) {
        if (null == callback) {
            return;
        }
        if (TextUtils.isEmpty(lessonId)
                || TextUtils.isEmpty(planId)) {
            callback.onUrlBack(teacherModeUrl);
            return;
        }
        // Only planId is the key, so lessons sharing a plan share one entry: after
        // requestUrl("L1", "P1", cb) succeeds, requestUrl("L2", "P1", cb) returns the cached URL
        // without sending a request.
        final String key = planId;
        if (requestedUrls.contains(key)) {
            //存在快照, 但是, url 可能为空, 所以得写在返回处理:
            String url = urlCache.get(key);
            callback.onUrlBack(url);
        } else {
            fetchUrl(lessonId, planId, callback);
        }
    }
    private void fetchUrl(final String lessonId, final String planId, final Callback callback) {
        ClassPageRequest.requestValue(lessonId, planId, "classPageUrl", new ParentResultProcessor() {
            @Override
            public void onSuccess(Object o) {
                handleUrl((String) o);
            }

            public void handleUrl(String url) {
                // A null or empty server value becomes the teacher-mode URL before caching, so the
                // stored entry is never empty.
                if (TextUtils.isEmpty(url)) {
                    url = teacherModeUrl;
                }
                final String key = planId;
                urlCache.put(key, url);
                requestedUrls.add(key);
                callback.onUrlBack(url);
            }

            // Errors call back with the teacher-mode URL but cache nothing, so the next requestUrl
            // for that plan queries the server again.
            @Override
            public boolean onBusinessError(int tokenType, ParentBusinessException parentBusinessException) {
                callback.onUrlBack(teacherModeUrl);
                return false;
            }

            @Override
            public boolean onException(int tYpe, Throwable throwable) {
                callback.onUrlBack(teacherModeUrl);
                return false;
            }
        });
    }

    public void clearCache() {
        urlCache.clear();
        requestedUrls.clear();
    }
}
