/*
 * Keeps a map from link keys to link strings, cached in memory and in local storage, and hands
 * each key out as LiveData. The constructor loads the stored JSON once. observeLink starts a
 * server fetch for the current student's bizType and returns a per-key LiveData seeded from the
 * cached map. A successful fetch replaces and persists the map, then pushes the new values into
 * any LiveData still registered. The loading flag and the per-key entries in liveDataMap are
 * shared state between these paths and the network callbacks.
 */
package com.cyvonex.app.common.business.linklist;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;
import com.cyvonex.app.user.model.StudentInfo;
import com.cyvonex.appengine.utils.ApplicationHelper;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import account.AccountManager;
import app.linklist.LinkListStore;
import typebuilder.TypeBuilder;

public class LinkListRepository {

    public static final long CACHE_TTL = 60 * 60 * 1000L; // 60min

    public Context appContext;
    public Map<String, KeyedLiveData<String>> liveDataMap;
    public Map<String, String> links;

    public static LinkListRepository INSTANCE;

    /**
     * The first call creates the repository under the class lock. Later calls return that instance
     * and ignore the context they pass.
     */
    public static LinkListRepository getInstance(Context applicationContext) {
        if (INSTANCE == null) {
            synchronized (LinkListRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LinkListRepository(applicationContext);
                }
            }
        }
        return INSTANCE;
    }

    private LinkListRepository(Context context) {
        // Keeps the application context so that the process-wide singleton does not hold a
        // shorter-lived context such as an Activity.
        this.appContext = context.getApplicationContext();
        loadCache();
    }

    /**
     * Every call tries a fetch, which is skipped while one is loading or when there is no bizType.
     * It returns the registered LiveData for the key, or creates one. LiveData.setValue must run
     * on the main thread, so callers must call this from there.
     */
    public LiveData<String> observeLink(String linkListKey) {
        refresh();
        KeyedLiveData<String> liveData = liveDataMap.get(linkListKey);
        if (liveData == null) {
            liveData = new KeyedLiveData<>(linkListKey);
            // A key with no cached value starts as null.
            liveData.setValue(links.get(linkListKey));
            liveDataMap.put(linkListKey, liveData);
        }
        return liveData;
    }

    /**
     * The body runs only while links is null, so in practice it runs once, from the constructor. A
     * missing or unparsable JSON string leaves an empty map.
     */
    public final void loadCache() {
        if (links == null) {
            final String json = LinkListStore.getLinkList(appContext);
            final Gson gson = new Gson();
            // Builds the generic type Map<String, String> so that Gson reads values as strings.
            final Type stringStringMap = TypeBuilder.of(Map.class)
                    .addTypeParam(String.class)
                    .addTypeParam(String.class)
                    .build();
            links = null;
            try {
                links = gson.fromJson(json, stringStringMap);
            } catch (Exception e) {
            }
            if (links == null) {
                links = new HashMap<>();
            }
            liveDataMap = new HashMap<>();
        }
    }

    public void refresh() {
        refresh(null);
    }

    public void refresh(LinkResultListener listener) {
        fetch(listener);
    }

    public final void fetch() {
        fetch(null);
    }

    /**
     * Set from the start of a request until a success or error callback. While it is set, fetch
     * returns at once and never calls the listener passed to it.
     */
    public boolean loading = false;
    public long lastFetchTime = -CACHE_TTL;
    public final void fetch(final LinkResultListener resultListener) {
        if (loading) {
            return;
        }

        account.AccountManager2 accountManager = AccountManager.getInstance(ApplicationHelper.getAppContext());
        StudentInfo studentInfo;
        // With no student id, no student info, or an empty bizType, nothing is requested and the
        // listener is never called.
        String studentId = accountManager.getStudentId();
        String bizType = (!TextUtils.isEmpty(studentId) && (studentInfo = accountManager.getStudentInfo(studentId)) != null) ? studentInfo.getBizType() : "";
        if (TextUtils.isEmpty(bizType)) {
            return;
        }

        loading = true;
        NetClientFactory.getClient()
                .create(NetService.class)
                .getLinkList(bizType)
                .subscribe(new ParentResultProcessor<Map<String, String>>() {
                    @Override
                    public void onSuccess(Map<String, String> result) {
                        // The listener hears the raw result, including null, before the state
                        // below is updated.
                        if (resultListener != null) {
                            resultListener.onSuccess(result);
                        }

                        loading = false;
                        // Uses elapsedRealtime, a clock that counts from boot and is unaffected by
                        // changes to the wall-clock time.
                        lastFetchTime = SystemClock.elapsedRealtime();
                        if (result == null) {
                            return;
                        }
                        // After this, links is the result map itself, and its JSON is persisted.
                        saveLinks(result);
                        // Only keys that still have a registered LiveData are pushed here. Other
                        // keys are seeded from links the next time observeLink asks for them.
                        for (Map.Entry<String, String> entry : result.entrySet()) {
                            if (liveDataMap == null) {
                                break;
                            }
                            KeyedLiveData<String> liveData = liveDataMap.get(entry.getKey());
                            if (liveData != null) {
                                liveData.setValue(entry.getValue());
                            }
                        }
                    }

                    @Override
                    public boolean onBusinessError(int i, ParentBusinessException e) {
                        loading = false;
                        if (resultListener != null) {
                            resultListener.onError("onBusinessError");
                        }
                        return false;
                    }

                    @Override
                    public boolean onException(int i, Throwable throwable) {
                        loading = false;
                        if (resultListener != null) {
                            resultListener.onError("onException");
                        }
                        return false;
                    }
                });
    }

    /**
     * A null argument clears the current map. Otherwise the caller's map object becomes links
     * directly. Gson writes null as the text "null", which loadCache later reads back as an empty
     * map.
     */
    public final void saveLinks(Map<String, String> sourceLinks) {
        if (sourceLinks == null) {
            links.clear();
        } else {
            links = sourceLinks;
        }
        String json = "";
        try {
            json = new Gson().toJson(sourceLinks);
        } catch (Exception e) {
        }
        LinkListStore.setLinkList(appContext, json);
    }

    // Removes itself from the cache map once it has no active observers.
    public class KeyedLiveData<T> extends MutableLiveData<T> {

        public String key;

        public KeyedLiveData(String key) {
            this.key = key;
        }

        /**
         * LiveData calls this when its active observer count drops to zero. A later observeLink
         * for the same key then builds a new instance from links.
         */
        @Override
        public void onInactive() {
            if (liveDataMap != null) {
                liveDataMap.remove(key);
            }
        }
    }

    /**
     * onSuccess may receive null. onError receives only the name of the callback that failed.
     */
    public interface LinkResultListener {
        void onSuccess(Map<String, String> map);

        void onError(String msg);
    }
}
