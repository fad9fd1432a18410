/*
 * Holds a per-model choice between an online gateway URL and a stand gateway URL, kept in a lazily
 * created singleton. Both registered models start disabled, so getUrl returns the stand URL until
 * tryActivate switches a model to online. NoncoreHostConfig.getOnline reads its URL from here.
 */
package com.cyvonex.app.playback.net.common;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import host.HostManager;

public class GatewayConfig {

    public static final String GATEWAY_ONLINE = "https://api-student-classroom.example/";
    public static final String GATEWAY_ONLINESTAND = "https://api-student-classroom-stand.example/";
    public static final String ONLINE_HOST = "online";

    /**
     * All three maps use the model names of PlaybackHostConfig and NoncoreHostConfig as keys.
     */
    public Map<String, String> onlineUrls = new HashMap<>();
    public Map<String, String> standUrls = new HashMap<>();
    public Map<String, Boolean> enabledFlags = new HashMap<>();

    /**
     * The holder class defers creating INSTANCE until getInstance first reads it.
     */
    public static class SingletonHolder {
        public static GatewayConfig INSTANCE = new GatewayConfig();
    }

    public static GatewayConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private GatewayConfig() {
        onlineUrls.put(PlaybackHostConfig.model, GATEWAY_ONLINE);
        standUrls.put(PlaybackHostConfig.model, GATEWAY_ONLINESTAND);
        onlineUrls.put(NoncoreHostConfig.model, GATEWAY_ONLINE);
        standUrls.put(NoncoreHostConfig.model, GATEWAY_ONLINESTAND);

        enabledFlags.put(PlaybackHostConfig.model, false);
        enabledFlags.put(NoncoreHostConfig.model, false);
    }

    /**
     * model must be one of the keys registered in the constructor. For any other key,
     * enabledFlags.get returns null and unboxing it throws NullPointerException.
     */
    public String getUrl(String model) {
        if (enabledFlags.get(model)) {
            return onlineUrls.get(model);
        } else {
            return standUrls.get(model);
        }
    }

    // Switches the model to its online url once; returns true only on that first switch.
    public boolean tryActivate(String model) {
        // The switch happens only while HostManager's environment is "online"; in every other
        // environment the stand URL stays in use.
        if (!HostManager.getInstance().getHost().equals(ONLINE_HOST)) {
            return false;
        }

        if (TextUtils.isEmpty(onlineUrls.get(model))) {
            return false;
        }

        if (!enabledFlags.get(model)) {
            enabledFlags.put(model, true);
            return true;
        } else {
            return false;
        }
    }
}
