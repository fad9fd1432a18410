/*
 * Holds one process-wide registry of HostConfig objects keyed by name, plus the current
 * environment name, which starts as online. A lookup by key delegates to the stored config, and
 * that config's answer then depends on the current environment, not on the key used to find it.
 */
package host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * URL地址转换的地址管理
 */

public class HostManager {
    public static final String HOST_ONLINE = "online";
    public static final String HOST_PRE = "pre";
    public static final String HOST_DEFAULT = "default";

    public String host = HOST_ONLINE;
    public Map<String, HostConfig> hosts = new HashMap<>();

    public static HostManager instance = new HostManager();

    public static HostManager getInstance() {
        return instance;
    }

    public void registerHost(String host, HostConfig hostCfg) {
        // Registering an existing key replaces the earlier config.
        hosts.put(host, hostCfg);
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }

    public String getUrl(String host) {
        // An unregistered key yields null rather than an exception.
        if (hosts.containsKey(host)) {
            return hosts.get(host).getUrl();
        }
        return null;
    }

    public ArrayList<String> getMutiUrl(String host) {
        if (hosts.containsKey(host)) {
            return hosts.get(host).getMutiUrl();
        }
        return null;
    }

}
