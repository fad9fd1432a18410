/*
 * Process-wide registry that maps a module name to its HostAdapter and holds the current
 * environment name. Each lookup delegates to the adapter registered for that module, and the
 * adapter reads the environment back from this singleton.
 */
package cn.com.cyvonex.vkpreclass.utils.vkhostutil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 用于管理各个模块的url
 */
public class HostManager {
    public static final String HOST_DEFAULT = "default";

    public static final String HOST_ONLINE = "online";
    public static final String HOST_PRE = "pre";
    public static final String HOST_STAGE = "stage";

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static HostManager instance = new HostManager();

    public static HostManager getInstance() {
        return instance;
    }

    /**
     * An unregistered module returns false and nothing is switched.
     */
    public boolean checkAndSwitchDomain(String host_model) {
        if (hostMap.containsKey(host_model)) {
            return hostMap.get(host_model).checkAndSwitchDomain();
        }
        return false;
    }

    /**
     * 各模块注册的域名
     */
    private Map<String, HostAdapter> hostMap = new HashMap<>();

    /**
     * 当前环境 默认线上
     */
    private String env = HOST_ONLINE;

    /**
     * 注册原始域名
     *
     * @param model    模块名称
     * @param adapter 域名
     */
    public void registHosts(String model, HostAdapter adapter) {
        // Registering the same model again replaces the earlier adapter.
        hostMap.put(model, adapter);
    }

    /**
     * 获取url
     *
     * @param model 模块名称
     * @return 当前环境的url，模块未注册时为null
     */
    public String getHost(String model) {
        String url = null;
        if (hostMap.containsKey(model)) {
            // The URL is recomputed from the adapter and the current environment on every call, so
            // a later setEnv or domain switch changes the result without re-registering.
            url = hostMap.get(model).getUrl();
        }
        return url;
    }

    /**
     * 获取gossip的服务器
     * @param model 模块名称
     * @return 模块未注册时为null
     */
    public String getGossipHost(String model){
        String url = null;
        if (hostMap.containsKey(model)) {
            url = hostMap.get(model).getGossipUrl();
        }
        return url;
    }

    /**
     * 获取多线路返回的url
     * @param model 模块名称
     * @return 模块未注册时为null
     */
    public ArrayList<String> getMutiHost(String model) {
        ArrayList<String> url = null;
        if (hostMap.containsKey(model)) {
            url = hostMap.get(model).getMutiUrl();
        }
        return url;
    }

    /**
     * 设置当前环境
     *
     * @param env 环境
     */
    public void setEnv(String env) {
        // Stores the value as given, with no normalisation; HostUtils.setEnv is the path that maps
        // an empty value or "default" to online.
        this.env = env;
    }

    /**
     * @return 当前环境
     */
    public String getEnv() {
        return env;
    }
}
