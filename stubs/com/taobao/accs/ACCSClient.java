// Stand-in for the Alibaba ACCS channel SDK (com.taobao.accs): one channel client per config tag. There is no ACCS server here: binds are kept, sends are
// not delivered and return "" (the callers' "not sent").
package com.taobao.accs;

import android.content.Context;

import com.taobao.accs.base.TaoBaseService;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class ACCSClient {
    private static final Map<String, ACCSClient> CLIENTS = new HashMap<>();
    private static int environment;

    private final AccsClientConfig config;
    private String appChannelId;
    private IAppReceiver appReceiver;
    private String userId;
    private final Set<String> services = new HashSet<>();

    private ACCSClient(AccsClientConfig config) {
        this.config = config;
    }

    public static void setEnvironment(Context context, int env) {
        environment = env;
    }

    public static int getEnvironment() {
        return environment;
    }

    public static synchronized void init(Context context, AccsClientConfig config) throws AccsException {
        if (context == null || config == null) {
            throw new AccsException("params error");
        }
        if (!CLIENTS.containsKey(config.getTag())) {
            CLIENTS.put(config.getTag(), new ACCSClient(config));
        }
    }

    public static synchronized ACCSClient getAccsClient(String tag) throws AccsException {
        ACCSClient client = CLIENTS.get(tag);
        if (client == null) {
            throw new AccsException("no client for tag " + tag + ", call init first");
        }
        return client;
    }

    /**
     * The receiver is only stored, and none of its callbacks (onBindApp, onBindUser and the rest)
     * is ever called here, whereas the ACCS SDK reports each bind's result through them.
     */
    public void bindApp(String channelId, IAppReceiver receiver) {
        this.appChannelId = channelId;
        this.appReceiver = receiver;
    }

    public void bindUser(String userId) {
        this.userId = userId;
    }

    public void unbindUser() {
        this.userId = null;
    }

    public void bindService(String serviceId) {
        services.add(serviceId);
    }

    public void unbindService(String serviceId) {
        services.remove(serviceId);
    }

    public String sendRequest(ACCSManager.AccsRequest request) {
        return "";
    }

    public String sendData(ACCSManager.AccsRequest request) {
        return "";
    }

    public String sendPushResponse(ACCSManager.AccsRequest request, TaoBaseService.ExtraInfo extraInfo) {
        return "";
    }
}
