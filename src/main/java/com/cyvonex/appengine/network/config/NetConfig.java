/*
 * Static holder for the network layer's shared state: the common parameter map, the default domain
 * read by BaseHttpServer, and the common interceptor classes added to each new client. The startup
 * hook calls initNetWork first and then setCommonParams. If no map was set, getCommonParams and
 * addCommonParams build one lazily from a no-arg BaseCommonParams.
 */
package com.cyvonex.appengine.network.config;

import android.app.Application;

import com.facebook.stetho.Stetho;
import com.cyvonex.appengine.network.MapUtils;
import com.cyvonex.appengine.network.base.BaseCommonParams;
import com.cyvonex.appengine.utils.ApplicationHelper;

import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

public class NetConfig {
    /**
     * 此类用于设置公共参数、域名等
     *
     * 全局公共参数
     *
     */
    private static Map<String, String> sCommonParams;

    /**
     * 域名
     */
    private static String sDomain = "";

    /**
     * 全局公共拦截器
     */
    private static List<Class<? extends Interceptor>> sInterceptors;

    /**
     * 获取公共参数
     * @return 公共参数
     */
    public static Map<String, String> getCommonParams() {
        // An empty map is treated like a missing one and rebuilt, so a map emptied by other code
        // is regenerated on the next read.
        if (sCommonParams == null || sCommonParams.size() == 0) {
            sCommonParams = MapUtils.getMapParams(new BaseCommonParams());
        }
        return sCommonParams;
    }

    /**
     * 增加全局公共参数
     * @param commonParams 单个或多个
     */
    public static void addCommonParams(Map<String, String> commonParams) {
        if (sCommonParams == null || sCommonParams.size() == 0) {
            sCommonParams = MapUtils.getMapParams(new BaseCommonParams());
        }
        // putAll overwrites existing keys, so an added parameter replaces a common one with the
        // same name.
        sCommonParams.putAll(commonParams);
    }

    public static void initNetWork(Application application, boolean isDebug) {
        // A context that is already stored is kept; the application is stored only when none is
        // set.
        if (application != null && ApplicationHelper.getAppContext() == null) {
            ApplicationHelper.setAppContext(application);
        }
        if (application != null && isDebug) {
            Stetho.initializeWithDefaults(application);
        }
    }

    public static void setCommonParams(BaseCommonParams commonParams) {
        if (commonParams != null) {
            sCommonParams = MapUtils.getMapParams(commonParams);
        }
    }

    public static void setCommonInterceptor(List<Class<? extends Interceptor>> commonInterceptor) {
        sInterceptors = commonInterceptor;
    }

    public static void setDomain(String domain) {
        sDomain = domain;
    }

    public static String getDomain() {
        return sDomain;
    }

    public static List<Class<? extends Interceptor>> getInterceptors() {
        return sInterceptors;
    }
}
