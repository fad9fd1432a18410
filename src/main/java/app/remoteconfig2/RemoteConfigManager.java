/*
 * All state lives in one lazily created singleton: a request per key, listeners per key or topic,
 * and the last result per key. Registering a listener for a new key creates a request at version
 * "0" and posts one sync for the current main-loop turn. dispatchResult takes a key's answer,
 * caches it, moves the request's version forward and hands it to every listener style. The
 * notifyRequest methods end the round by failing any fetchConfig callback still waiting.
 */
package app.remoteconfig2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.cyvonex.app.lib.rc.iinterface.CustomConfigListener;
import com.cyvonex.app.lib.rc.iinterface.DownlinkDataListener;
import com.cyvonex.app.lib.rc.iinterface.KVConfigListener;
import com.cyvonex.app.lib.rc.iinterface.RemoteResultListener;
import com.cyvonex.app.lib.rc.model.RemoteRequest;
import com.cyvonex.app.lib.rc.model.RemoteResult;

import app.log.VipLog;
import app.remoteconfig.RemoteConfigRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Remote configs of the app. Each key that is registered is asked from the server (one launch request
 * for all keys, with the version held for each, see RemoteConfigRepository); the answer for a key goes
 * to the listeners of that key: the raw text (custom), the text read as a flat JSON object (kv), or a
 * JsonObject (fetchConfig). Messages of the long link go to the downlink listeners of their topic.
 */
public class RemoteConfigManager {
    private static final String TAG = "RemoteConfigManager";
    private static final String DEFAULT_VERSION = "0";

    /**
     * Receives fetchConfig's answer: a parsed JSON object with true, or null with false. False
     * comes when the data is missing, is not a JSON object, or no answer arrived before the
     * request ended.
     */
    public interface ConfigCallback {
        void callback(JsonObject data, boolean success);
    }

    private static volatile RemoteConfigManager instance;

    private final Map<String, RemoteRequest> remoteRequests = new ConcurrentHashMap<>();
    private final Map<String, RemoteResultListener> resultListeners = new ConcurrentHashMap<>();
    private final Map<String, List<CustomConfigListener>> customListeners = new ConcurrentHashMap<>();
    private final Map<String, List<KVConfigListener>> kvListeners = new ConcurrentHashMap<>();
    /**
     * One-shot: a key's entry is removed when its result arrives, or by failPending when a request
     * ends.
     */
    private final Map<String, List<ConfigCallback>> pendingCallbacks = new ConcurrentHashMap<>();
    private final Map<String, List<DownlinkDataListener>> downlinkListeners = new ConcurrentHashMap<>();
    /**
     * Holds the last result per key and is never cleared here, so listeners that register later
     * get it at once.
     */
    private final Map<String, RemoteResult> results = new ConcurrentHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Guarded by the instance lock; true while a sync is posted but has not yet run.
     */
    private boolean syncPosted;

    public static RemoteConfigManager getInstance() {
        if (instance == null) {
            synchronized (RemoteConfigManager.class) {
                if (instance == null) {
                    instance = new RemoteConfigManager();
                }
            }
        }
        return instance;
    }

    public Map<String, RemoteRequest> getRemoteRequests() {
        // Returns a copy of the map, so callers can iterate while keys are being added. The
        // RemoteRequest values are shared, not copied.
        return new HashMap<>(remoteRequests);
    }

    public void registerRequest(String key, RemoteRequest request, RemoteResultListener listener) {
        if (key == null || request == null) {
            return;
        }
        // A second call for the same key replaces its request and its result listener; only one
        // RemoteResultListener is kept per key.
        remoteRequests.put(key, request);
        if (listener != null) {
            resultListeners.put(key, listener);
        }
        scheduleSync();
    }

    public void registerCustomConfigListener(String key, CustomConfigListener listener) {
        if (key == null || listener == null) {
            return;
        }
        add(customListeners, key, listener);
        ensureRequest(key);
        RemoteResult cached = results.get(key);
        // A cached value is delivered synchronously on the caller's thread before this returns, in
        // addition to any later dispatches.
        if (cached != null) {
            listener.onConfigComming(cached.getData());
        }
    }

    public void removeCustomConfigListener(CustomConfigListener listener) {
        for (List<CustomConfigListener> list : customListeners.values()) {
            list.remove(listener);
        }
    }

    public void registerKvConfigListener(String key, KVConfigListener listener) {
        if (key == null || listener == null) {
            return;
        }
        add(kvListeners, key, listener);
        ensureRequest(key);
        RemoteResult cached = results.get(key);
        if (cached != null) {
            // toMap gives null when the cached text is empty or not a JSON object, and the
            // listener receives that null.
            listener.onConfigComming(toMap(cached.getData()));
        }
    }

    /** Registers the listener and asks the server now. */
    public void requestConfig(String key, KVConfigListener listener) {
        registerKvConfigListener(key, listener);
        // sync runs at once, and the sync that ensureRequest posts for a new key runs again on the
        // next main-loop turn, so a new key may be asked for twice.
        sync();
    }

    /** Gives the held value at once if there is one, else asks the server. */
    public void getConfig(String key, CustomConfigListener listener) {
        if (key == null || listener == null) {
            return;
        }
        RemoteResult cached = results.get(key);
        // With a cached value the listener is never registered, so it gets no later updates for
        // this key.
        if (cached != null) {
            listener.onConfigComming(cached.getData());
            return;
        }
        registerCustomConfigListener(key, listener);
        sync();
    }

    /** Asks the server for key; the callback gets the answer as a JsonObject, or (null, false) on failure. */
    public void fetchConfig(String key, ConfigCallback callback) {
        if (key == null || callback == null) {
            return;
        }
        // add skips a callback already waiting on this key, so the same callback gets one answer
        // per round.
        add(pendingCallbacks, key, callback);
        ensureRequest(key);
        sync();
    }

    public void registerDownlinkListener(String topic, DownlinkDataListener listener) {
        if (topic == null || listener == null) {
            return;
        }
        add(downlinkListeners, topic, listener);
    }

    public void unregisterDownlinkListener(String topic, DownlinkDataListener listener) {
        List<DownlinkDataListener> list = downlinkListeners.get(topic);
        if (list != null) {
            list.remove(listener);
        }
    }

    /** A message that came down the long link on topic. */
    public void dispatchDownlinkData(String topic, String key, String data) {
        List<DownlinkDataListener> list = downlinkListeners.get(topic);
        if (list == null) {
            return;
        }
        for (DownlinkDataListener l : list) {
            l.onReceiveDownLinkData(topic, key, data);
        }
    }

    public void dispatchResult(String key, RemoteResult result) {
        if (key == null) {
            return;
        }
        // A null result still reaches the RemoteResultListener but touches no cache, no version
        // and no other listener.
        if (result != null) {
            results.put(key, result);
            RemoteRequest request = remoteRequests.get(key);
            // The request keeps the latest version, so the next sync sends it instead of "0".
            if (request != null && result.getVersion() != null) {
                request.setVersion(result.getVersion());
            }
        }
        RemoteResultListener resultListener = resultListeners.get(key);
        if (resultListener != null) {
            resultListener.onConfig(key, result);
        }
        if (result == null) {
            return;
        }
        List<CustomConfigListener> customs = customListeners.get(key);
        if (customs != null) {
            for (CustomConfigListener l : customs) {
                l.onConfigComming(result.getData());
            }
        }
        List<KVConfigListener> kvs = kvListeners.get(key);
        if (kvs != null) {
            Map<String, String> map = toMap(result.getData());
            for (KVConfigListener l : kvs) {
                l.onConfigComming(map);
            }
        }
        // remove makes fetchConfig callbacks one-shot, unlike custom and kv listeners, which stay
        // for every later result.
        List<ConfigCallback> callbacks = pendingCallbacks.remove(key);
        if (callbacks != null) {
            JsonObject json = toJson(result.getData());
            for (ConfigCallback c : callbacks) {
                c.callback(json, json != null);
            }
        }
    }

    public void notifyRequestSuccess() {
        VipLog.debug(TAG, "remote config synced");
        // Runs failPending even on success, so any callback whose key had no dispatchResult by now
        // gets (null, false).
        failPending();
    }

    public void notifyRequestError() {
        VipLog.debug(TAG, "remote config business error");
        failPending();
    }

    public void notifyRequestException() {
        VipLog.debug(TAG, "remote config request failed");
        failPending();
    }

    /** Callbacks still waiting after a request ended got no value for their key. */
    private void failPending() {
        // Copying and then clearing means a callback that calls fetchConfig again is queued for
        // the next round instead of being failed in this loop.
        Map<String, List<ConfigCallback>> left = new HashMap<>(pendingCallbacks);
        pendingCallbacks.clear();
        for (List<ConfigCallback> list : left.values()) {
            for (ConfigCallback c : list) {
                c.callback(null, false);
            }
        }
    }

    /** Sends one launch request for all registered keys. */
    public void sync() {
        if (remoteRequests.isEmpty()) {
            return;
        }
        new RemoteConfigRepository().syncRemoteConfig();
    }

    private void ensureRequest(String key) {
        // Only a key not yet known gets a request at version "0". A known key keeps its current
        // version and posts no extra sync.
        if (!remoteRequests.containsKey(key)) {
            RemoteRequest request = new RemoteRequest();
            request.setKey(key);
            request.setVersion(DEFAULT_VERSION);
            remoteRequests.put(key, request);
            scheduleSync();
        }
    }

    /** Keys registered during one turn of the main loop are asked together. */
    private synchronized void scheduleSync() {
        // Many registrations in a row post only one runnable. The flag is reset before sync runs,
        // so registrations made during or after it post a new one.
        if (syncPosted) {
            return;
        }
        syncPosted = true;
        handler.post(() -> {
            synchronized (RemoteConfigManager.this) {
                syncPosted = false;
            }
            sync();
        });
    }

    private static <T> void add(Map<String, List<T>> map, String key, T value) {
        List<T> list = map.get(key);
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            map.put(key, list);
        }
        // contains uses equals, so adding the same listener twice under one key keeps a single
        // copy.
        if (!list.contains(value)) {
            list.add(value);
        }
    }

    private static JsonObject toJson(String data) {
        if (TextUtils.isEmpty(data)) {
            return null;
        }
        try {
            JsonElement e = JsonParser.parseString(data);
            // Arrays, strings or numbers at the top level give null, and so does text that fails
            // to parse.
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static Map<String, String> toMap(String data) {
        JsonObject json = toJson(data);
        if (json == null) {
            return null;
        }
        Map<String, String> map = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            JsonElement v = e.getValue();
            // Nested objects and arrays become their JSON text, primitives their plain text, and
            // JSON null a Java null. For example, {"a":1,"b":{"c":2}} gives a="1" and
            // b="{\"c\":2}".
            map.put(e.getKey(), v == null || v.isJsonNull() ? null
                    : v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        return map;
    }

    List<String> keys() {
        return new ArrayList<>(remoteRequests.keySet());
    }
}
