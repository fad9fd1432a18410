/*
 * Loads home page template content page by page for the current student, or for "-1" when no user
 * is logged in. Each page is merged into a per-key TemplateCache, which is read from disk the
 * first time a key is needed. loadHomePage chooses the key and page number, then fetchTemplates
 * builds an Rx chain. Page 1 pairs the transactions response with the templates response, while
 * later pages map a single templates response. The mappers write into the cache and return the
 * merged content. PageResultProcessor sends results to the CallBack on the main thread and falls
 * back to cached content on errors. currentStudentId is shared state, so a result is delivered
 * only while its key is still the current one.
 */
package com.cyvonex.app.homepage.manager;

import android.content.Context;
import android.text.TextUtils;

import com.cyvonex.app.homepage.cache.TemplateCache;
import com.cyvonex.app.homepage.cache.TemplateCacheLoader;
import com.cyvonex.app.homepage.data.HomePageFooter;
import com.cyvonex.app.homepage.data.Template;
import com.cyvonex.app.homepage.data.TemplateContent;
import com.cyvonex.app.homepage.data.TemplateCountDownInfo;
import com.cyvonex.app.homepage.net.api.TemplateApi;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.user.manager.UserManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 首页第一部分数据类型结构的数据管理类
 */

public class HomePageTypeListDataManager {

    /**
     * Both methods receive the full merged content for the key, not just the latest page; onError
     * carries the cached content, or an empty Template's fields when nothing is cached.
     */
    public interface CallBack {
        public void onResult(ArrayList<TemplateContent> data, HomePageFooter footer, boolean hasMore);

        public void onError(ArrayList<TemplateContent> data, HomePageFooter footer, boolean hasMore);
    }

    /**
     * One cache per student key holds every page loaded so far, merged together.
     */
    private Map<String /*key*/, TemplateCache> templateCaches;//缓存数据集

    /**
     * Holds the request in flight for a key, to drop duplicate requests; cleared on every result.
     */
    private Map<String,Observable<Template>> pendingRequests;

    private Context context;

    /**
     * Written by loadHomePage and compared in dispatchResult to drop results for a student who is
     * no longer current.
     */
    private String currentStudentId;

    public HomePageTypeListDataManager(Context context) {
        this.context = context;
        this.templateCaches = new HashMap<>();
        this.pendingRequests = new HashMap<>();
    }

    public Template getTemplate(String key) {
        TemplateCache templateCache = loadCache(key);
        return toTemplate(templateCache);
    }

    /**
     * Each read marks every CountDown item already in the cache as from-cache. Because the mappers
     * also read through here before merging, older items get marked while items from the new
     * response are not.
     */
    private TemplateCache loadCache(String key) {
        TemplateCache cache = getOrCreateCache(key);
        if (cache == null) {
            return null;
        }
        markCountDownFromCache(cache.getTransactionList());
        markCountDownFromCache(cache.getTemplateList());
        return cache;
    }

    /**
     * A null disk result is still stored, but peekCache returns null for it too, so the disk load
     * is retried on the next call.
     */
    private TemplateCache getOrCreateCache(String key) {
        TemplateCache cache = peekCache(key);
        if (cache == null) {
            cache = loadCacheFromDisk(key);
            templateCaches.put(key, cache);
        }
        return cache;
    }

    private TemplateCache peekCache(String key) {
        return templateCaches.get(key);
    }

    private TemplateCache loadCacheFromDisk(String key) {
        TemplateCache templateCache = TemplateCacheLoader.load(context,key);
        return templateCache;
    }

    public void loadHomePage(Context context,boolean refresh, CallBack callBack) {
        String studentId;
        // Without a user id the guest key "-1" is used, and fetchTemplates then switches to the
        // guest endpoints.
        if(TextUtils.isEmpty(UserManager.getInstance(context).getUserId())){
            studentId = "-1" ;
        } else {
            studentId = UserManager.getInstance(context).getCurrentStudentId();
        }
        currentStudentId = studentId ;

        long pageNum = computePageNum(refresh, studentId);
        fetchTemplates(context,studentId, pageNum, callBack);

    }

    /**
     * A refresh always asks for page 1. Otherwise the next page follows the cached one: a cached
     * pageNum of 3 gives 4, and no cache gives 1.
     */
    private long computePageNum(boolean refresh, String key) {
        long pageNum = 1;
        if (!refresh) {
            TemplateCache cache = loadCache(key);
            if (cache != null) {
                pageNum = cache.getPageNum() + 1;
            }
        }
        return pageNum;
    }

    /**
     * Transactions come first in the returned content, followed by templates.
     */
    private Template toTemplate(TemplateCache cache) {
        if (cache == null) {
            return null;
        }

        Template template = new Template();
        template.setFooter(cache.getFooter());
        template.setHasMore(cache.isHasMore());

        ArrayList<TemplateContent> contents = new ArrayList<>();

        ArrayList<TemplateContent> transitions = cache.getTransactionList();
        if (transitions != null) {
            contents.addAll(transitions);
        }
        ArrayList<TemplateContent> templates = cache.getTemplateList();
        if (templates != null) {
            contents.addAll(templates);
        }

        template.setContent(contents);

        return template;
    }

    public void fetchTemplates(Context context, String key, long pageNum, CallBack callBack) {

        // buildKey ignores pageNum, so the pending check is per student. While any page for that
        // key is in flight, a new request returns without calling back.
        String cacheKey = buildKey(key, pageNum);

        Observable<Template> observable = pendingRequests.get(cacheKey);
        if (observable != null) {//如果有对应的请求在队列里面，则拦截
            return;
        }
        if (TextUtils.equals(key,"-1")) {
            // concat subscribes to the transactions call and then the templates call. buffer(2)
            // gathers both emissions into one two-element list for PairPageMapper.
            observable = pageNum == 1 ?
                    Observable.concat(TemplateApi.getGuestTransactions(key), TemplateApi.getGuestTemplates(key, pageNum)).buffer(2).map(new PairPageMapper(key, pageNum)) :
                    TemplateApi.getGuestTemplates(key, pageNum).map(new SinglePageMapper(key, pageNum));
        }else {
            observable = pageNum == 1 ?
                    Observable.concat(TemplateApi.getTransactions(key), TemplateApi.getTemplates(key, pageNum)).buffer(2).map(new PairPageMapper(key, pageNum)) :
                    TemplateApi.getTemplates(key, pageNum).map(new SinglePageMapper(key, pageNum));
        }

        // Registered before subscribing; PageResultProcessor removes it on success or on either
        // kind of error.
        pendingRequests.put(cacheKey, observable);
        // Subscription starts on the computation scheduler, and callbacks are delivered on the
        // Android main thread.
        observable.subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new PageResultProcessor(key, callBack));
    }

    /**
     * pageKey matches the pending-request key only because buildKey returns the key unchanged.
     */
    private class PageResultProcessor extends ParentResultProcessor {

        private String pageKey;

        private CallBack callback;

        @Override
        public void onSuccess(Object result) {
            Template template = (Template) result;
            handleTemplate(template);
        }

        public PageResultProcessor(String pageKey, CallBack callback) {
            this.pageKey = pageKey;
            this.callback = callback;
        }

        /**
         * The result is dispatched before the pending entry is cleared.
         */
        public void handleTemplate(Template template) {
            dispatchResult(true, pageKey, template, callback);
            removePending(pageKey);
        }

        @Override
        public boolean onBusinessError(int code, ParentBusinessException e) {
            // On failure the callback gets whatever is cached for the key, so a failed next-page
            // load still returns the earlier pages.
            Template localTemplate = toTemplate(loadCache(pageKey));
            dispatchResult(false, pageKey, localTemplate, callback);
            removePending(pageKey);
            return false;
        }

        @Override
        public boolean onException(int code, Throwable e) {
            Template localTemplate = toTemplate(loadCache(pageKey));
            dispatchResult(false, pageKey, localTemplate, callback);
            removePending(pageKey);
            return false;
        }
    }

    /**
     * For page 1 the non-null lists from the response replace the cached ones instead of adding to
     * them, which resets paging for the key.
     */
    private class PairPageMapper implements Func1<List<Template>, Template> {

        private String pageKey;

        private long pageNum;

        public PairPageMapper(String pageKey, long pageNum) {
            this.pageKey = pageKey;
            this.pageNum = pageNum;
        }

        @Override
        public Template call(List<Template> templates) {
            return mapTemplatePair(templates);
        }

        public Template mapTemplatePair(List<Template> templates) {

            TemplateCache cache = loadCache(pageKey);
            // When neither memory nor disk has a cache, a new one is created and kept under the
            // key.
            if (cache == null) {
                cache = new TemplateCache();
                templateCaches.put(pageKey, cache);
            }

            // Content is copied only when both responses arrived; a shorter list leaves the cached
            // lists as they were.
            if (templates != null && templates.size() == 2) {
                Template flow = templates.get(0);
                Template main = templates.get(1);
                if (flow != null) {
                    cache.setTransactionList(flow.getContent());
                }
                if (main != null) {
                    cache.setTemplateList(main.getContent());
                    cache.setHasMore(main.isHasMore());
                    cache.setFooter(main.getFooter());
                }
            }

            // The page number is recorded even when no content was merged, so the next non-refresh
            // load asks for the page after it.
            cache.setPageNum(pageNum);

            Template template = toTemplate(cache);

            return template;
        }
    }

    private class SinglePageMapper implements Func1<Template, Template> {

        private String pageKey;

        private long pageNum;

        public SinglePageMapper(String pageKey, long pageNum) {
            this.pageKey = pageKey;
            this.pageNum = pageNum;
        }

        @Override
        public Template call(Template template_) {
            return mapTemplate(template_);
        }

        public Template mapTemplate(Template template) {
            TemplateCache cache = loadCache(pageKey);
            if (cache == null) {
                cache = new TemplateCache();
                templateCaches.put(pageKey, cache);
            }

            if (template != null) {
                // Later pages are appended to the cached template list, while footer and hasMore
                // are replaced by the newest page's values.
                cache.getTemplateList().addAll(template.getContent());
                cache.setFooter(template.getFooter());
                cache.setHasMore(template.isHasMore());
            }

            cache.setPageNum(pageNum);

            Template tmp = toTemplate(cache);

            return tmp;
        }
    }

    private String buildKey(String key, long pageKey) {
        return key;
    }

    private void markCountDownFromCache(ArrayList<TemplateContent> flowContent) {
        if (flowContent == null) {
            return;
        }
        for (TemplateContent flow : flowContent) {
            if (flow == null) {
                continue;
            }
            if (TextUtils.equals("CountDown", flow.getType())) {
                // Assumes a CountDown entry's data is a list of TemplateCountDownInfo; the cast is
                // unchecked.
                List<TemplateCountDownInfo> data = (List<TemplateCountDownInfo>) flow.getData();
                if (data == null) {
                    continue;
                }
                for (TemplateCountDownInfo item : data) {
                    if (item == null) {
                        continue;
                    }
                    item.setFromCache(true);
                }
            }
        }
    }

    private void removePending(String key) {
        pendingRequests.remove(key);
    }

    private void dispatchResult(boolean success, String key, Template template, CallBack callBack) {

        if (callBack == null) {
            return;
        }

        // Example: student "A" loads, then the user switches to "B" and loads again. A's late
        // response has key "A", not "B", so no callback fires, though A's cache was still updated
        // by the mapper.
        if (TextUtils.equals(key, currentStudentId)) {
            // With no cache to fall back on, an empty Template is sent so the callback is still
            // called.
            if (template == null) {
                template = new Template();
            }
            if (success) {
                callBack.onResult(template.getContent(), template.getFooter(), template.isHasMore());
            } else {
                callBack.onError(template.getContent(), template.getFooter(), template.isHasMore());
            }
        }

    }
}
