/*
 * Process-wide registry mapping a module name to its HostAdapter, plus the environment name that
 * every adapter reads when resolving. Lookups by name delegate to the registered adapter and
 * return null, or false for checkAndSwitchDomain, when the name was never registered. The
 * environment starts as HOST_ONLINE.
 */
package cn.com.cyvonex.lightning.utils.vkhostutil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class HostManager {

    /**
     * Registering the same name again replaces the earlier adapter, since put overwrites it.
     */
    private Map<String, HostAdapter> hostMap;

    private String env;

    public HostManager() {
        hostMap = new HashMap<>();
        env = HOST_ONLINE;
    }

    /**
     * Built eagerly at class load; the constructor is public, so other instances can exist, but
     * HostAdapter only ever reads this one.
     */
    private static HostManager instance = new HostManager();

    public static HostManager getInstance() {
        return instance;
    }

    public void registHosts(String model, HostAdapter host) {
        hostMap.put(model, host);
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public String getEnv() {
        return env;
    }

    public String getHost(String model) {
        if (hostMap.containsKey(model)) {
            return hostMap.get(model).getUrl();
        }
        return null;
    }

    public ArrayList<String> getMutiHost(String model) {
        if (hostMap.containsKey(model)) {
            return hostMap.get(model).getMutiUrl();
        }
        return null;
    }

    public boolean checkAndSwitchDomain(String model) {
        if (hostMap.containsKey(model)) {
            return hostMap.get(model).checkAndSwitchDomain();
        }
        return false;
    }

    public String getGossipHost(String model) {
        if (hostMap.containsKey(model)) {
            return hostMap.get(model).getGossipUrl();
        }

        return null;
    }

    public String getConfigHost(String model) {
        if (hostMap.containsKey(model)) {
            return hostMap.get(model).getConfigUrl();
        }

        return null;
    }

    public static final String HOST_ONLINE = "online";
    public static final String HOST_PRE = "pre";
    public static final String HOST_STAGE = "stage";
    public static final String HOST_DEFAULT = "default";
}
