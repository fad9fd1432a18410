/*
 * Syncs remote configuration. syncRemoteConfig collects the version of each request registered
 * with RemoteConfigManager and wraps each one as {key: {"version": v}} with generateRequestJson,
 * then posts that to the remote control service. The response is converted from RemoteConfigData
 * to RemoteResult, and each registered key gets its result dispatched back to the manager before a
 * single success notification. Business errors and exceptions each trigger their own manager
 * notification.
 */
package app.remoteconfig;

import com.cyvonex.app.lib.rc.model.RemoteRequest;
import com.cyvonex.app.lib.rc.model.RemoteResult;
import com.cyvonex.app.lib.rcs.net.bean.RemoteConfigData;
import com.cyvonex.app.lib.rcs.services.RemoteControlServices;
import com.cyvonex.app.net.api.NetClientFactory;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;

import app.log.VipLog;

import app.remoteconfig2.RemoteConfigManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import rx.functions.Func1;

public class RemoteConfigRepository {
    public static final String logTag = "RemoteConfigRepositorys";

    /**
     * Example: {"home": "3"} becomes {"home": {"version": "3"}}. A null map returns null, an empty
     * map returns an empty map, and each value is copied as is, including null versions.
     */
    public final Map<String, Map<String, String>> generateRequestJson(Map<String, String> keyVersionJsonMap) {
        if (keyVersionJsonMap == null) {
            return null;
        }
        Map<String, Map<String, String>> keyVersionJson = new HashMap<>();
        Set<Map.Entry<String, String>> entrys = keyVersionJsonMap.entrySet();
        for (Map.Entry<String, String> entry : entrys) {
            String key = entry.getKey();
            String version = entry.getValue();
            Map<String, String> keyVersionJsonItem = new HashMap<>();
            keyVersionJsonItem.put("version", version);
            keyVersionJson.put(key, keyVersionJsonItem);
        }
        VipLog.debug(logTag, "generateRequestJson: " + keyVersionJson.toString());
        return keyVersionJson;
    }


    public void syncRemoteConfig() {
        Map<String, String> keyVersionMap = new HashMap<>();
        // The same registry is read again in onSuccess, so results are dispatched to the keys
        // registered when the response arrives, not when the request was sent.
        Map<String, RemoteRequest> remoteRequests = RemoteConfigManager.getInstance().getRemoteRequests();
        Set<Map.Entry<String, RemoteRequest>> entrySet = remoteRequests.entrySet();
        for (Map.Entry<String, RemoteRequest> entry : entrySet) {
            String key = entry.getKey();
            String version = entry.getValue().getVersion();
            keyVersionMap.put(key, version);
        }
        // keyVersionMap is never null here, so json is never null either.
        Map<String, Map<String, String>> json = generateRequestJson(keyVersionMap);
        NetClientFactory.getClient().create(RemoteControlServices.class)
                .setRemoteConfig(json)
                .map(new Func1<Map<String, RemoteConfigData>, Map<String, RemoteResult>>() {
                    @Override
                    public Map<String, RemoteResult> call(Map<String, RemoteConfigData> stringRemoteConfigItemMap) {
                        Map<String, RemoteResult> remoteResultMap = new HashMap<>();
                        Set<Map.Entry<String, RemoteConfigData>> entrySet = stringRemoteConfigItemMap.entrySet();
                        for (Map.Entry<String, RemoteConfigData> entry : entrySet) {
                            String key = entry.getKey();
                            RemoteConfigData value = entry.getValue();
                            RemoteResult remoteResult = new RemoteResult();
                            remoteResult.setData(value.getData());
                            remoteResult.setVersion(value.getVersion());
                            remoteResultMap.put(key, remoteResult);
                        }
                        return remoteResultMap;
                    }
                })
                .subscribe(new ParentResultProcessor<Map<String, RemoteResult>>() {
                    @Override
                    public void onSuccess(Map<String, RemoteResult> data) {
                        Map<String, RemoteRequest> remoteRequests = RemoteConfigManager.getInstance().getRemoteRequests();
                        Set<Map.Entry<String, RemoteRequest>> entrySet = remoteRequests.entrySet();
                        for (Map.Entry<String, RemoteRequest> entry : entrySet) {
                            String key = entry.getKey();
                            // Every registered key is dispatched, even one missing from the
                            // response; for such a key data.get returns null, and that null is
                            // passed on.
                            RemoteConfigManager.getInstance().dispatchResult(key, data.get(key));
                        }
                        // Called once, after all dispatches, so success listeners run after every
                        // result has been delivered.
                        RemoteConfigManager.getInstance().notifyRequestSuccess();
                    }

                    @Override
                    public boolean onBusinessError(int code, ParentBusinessException e) {
                        RemoteConfigManager.getInstance().notifyRequestError();
                        return false;
                    }

                    @Override
                    public boolean onException(int code, Throwable t) {
                        // Failures that are not business errors arrive here, separate from the
                        // handler above.
                        RemoteConfigManager.getInstance().notifyRequestException();
                        return false;
                    }
                });
    }
}
