/*
 * Central static store for network settings: per-environment host maps, shared headers and query
 * parameters, two code strings, and a list of interceptor classes. getHost and getCommonHost pick
 * the environment from the "debug_env" preference in debug builds and otherwise always use
 * "online". setEnvConfigs must have succeeded before any host lookup, because those lookups cast
 * the stored environment map without a null check.
 */
package network.config;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.context.AppContext;
import app.util3.Logger;
import app.util3.PrefsHelper;
import app.util3.StringUtils;

import okhttp3.Interceptor;

/**
 * 网络配置管理类，所有网络框架配置通过此类统一管理和获取
 */
public class NetworkConfig {

    //常用hostType
    public static final String COMMON_HOST_TYPE = "common";
    public static final String LOGIN_HOST_TYPE = "login";
    public static final String UPGRADE_HOST_TYPE = "upgrade";

    public static final String VK_CR_CODE_KEY = "vk_cr_code";
    public static final String APP_KEY = "app";
    /**
     * Keys are "stage", "pre" and "online"; each value is a Map<String, String> from host type to
     * host.
     */
    public static final ConcurrentHashMap<String, Object> envConfigs = new ConcurrentHashMap<>();
    public static final ConcurrentHashMap<String, Object> configValues = new ConcurrentHashMap<>();

    public static final Map<String, String> commonHeaders = new ConcurrentHashMap<>();
    public static final Map<String, String> commonParams = new ConcurrentHashMap<>();

    /**
     * A plain ArrayList of classes, not instances; adding the same class twice keeps two entries.
     */
    public static List<Class<? extends Interceptor>> interceptors = new ArrayList<>();

    public static void addInterceptor(Class<? extends Interceptor> interceptorClass) {
        interceptors.add(interceptorClass);
    }

    public static Map<String, String> getCommonParams() {
        return commonParams;
    }

    public static String getCommonHost() {
        if (AppContext.isDebug()) {
            // 读取调试环境，未配置时使用线上环境
            String curEnv = PrefsHelper.getStringSafe(AppContext.getContext(), "debug_env", "");
            if (StringUtils.isNullOrEmpty(curEnv)) {
                curEnv = "online";
            }
            // An empty or missing preference falls back to "online"; any other value must match a
            // stored environment name.
            return ((Map<String, String>) envConfigs.get(curEnv)).get(COMMON_HOST_TYPE);
        } else {
            return ((Map<String, String>) envConfigs.get("online")).get(COMMON_HOST_TYPE);
        }
    }

    public static Map<String, String> getCommonHeaders() {
        return commonHeaders;
    }

    public static String getHost(String hostType) {
        if (AppContext.isDebug()) {
            // 读取调试环境，未配置时使用线上环境
            String curEnv = PrefsHelper.getStringSafe(AppContext.getContext(), "debug_env", "");
            if (StringUtils.isNullOrEmpty(curEnv)) {
                curEnv = "online";
            }
            // Returns null when the chosen environment map has no entry for hostType.
            return ((Map<String, String>) envConfigs.get(curEnv)).get(hostType);
        } else {
            return ((Map<String, String>) envConfigs.get("online")).get(hostType);
        }
    }

    public static List<Class<? extends Interceptor>> getInterceptors() {
        return interceptors;
    }

    public static String getAppCrCode() {
        String appCrCode = "";
        try {
            // Yields null when no code was set; the catch only handles a stored value that is not
            // a String, in which case "" is returned.
            appCrCode = (String) configValues.get(APP_KEY);
        } catch (Exception e) {
            Logger.error("NetworkConfig", "crCode is not configure!");
        }
        return appCrCode;
    }

    public static String getVkCrCode() {
        String appCrCode = "";
        try {
            appCrCode = (String) configValues.get(VK_CR_CODE_KEY);
        } catch (Exception e) {
            Logger.error("NetworkConfig", "crCode is not configure!");
        }
        return appCrCode;
    }

    /**
     * 设置环境配置信息，测试环境配置,预发布环境配置,线上环境配置数量一致才生效
     *
     * @param stageUrls   测试环境域名配置
     * @param preUrls     预发布环境域名配置
     * @param onlineUrls  线上环境域名配置
     */
    public static boolean setEnvConfigs(Map<String, String> stageUrls, Map<String, String> preUrls, Map<String, String> onlineUrls) {
        boolean result = false;
        if (stageUrls != null && preUrls != null && onlineUrls != null) {
            // Example: three stage, three pre and two online entries fail this check, so nothing
            // is stored, the previous maps stay and false is returned.
            if (stageUrls.size() == preUrls.size() && stageUrls.size() == onlineUrls.size()) {
                envConfigs.put("stage", stageUrls);
                envConfigs.put("pre", preUrls);
                envConfigs.put("online", onlineUrls);
                result = true;
            }
        }
        return result;
    }

    /**
     * 设置公共服务器的请求参数
     *
     * @param commonParams 设置所有请求中的公共参数
     */
    public static void putCommonParams(Map<String, String> commonParams) {
        // Merges into the existing map, so a repeated key takes the new value; ConcurrentHashMap
        // rejects null keys or values.
        NetworkConfig.commonParams.putAll(commonParams);
    }

    /**
     * 设置公共服务器的请求Header
     *
     * @param commonHeaders 设置所有请求中的公共Header
     */
    public static void putCommonHeaders(Map<String, String> commonHeaders) {
        NetworkConfig.commonHeaders.putAll(commonHeaders);
    }


    public static void setAppCrCode(@NonNull String appCrCode) {
        configValues.put(APP_KEY, appCrCode);

    }

    public static void setVkCrCode(@NonNull String vkCrCode) {
        configValues.put(VK_CR_CODE_KEY, vkCrCode);
    }

    public static void removeInterceptor(Class<? extends Interceptor> interceptor) {
        // Removes only the first matching entry if the class was added more than once.
        interceptors.remove(interceptor);
    }

}
