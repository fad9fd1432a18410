/*
 * Configures the shared network layer. It registers the interceptor and the host sets, then common
 * headers built from device info, then the auth token as a common parameter. init must run
 * interceptors first and then client setup, which ends by publishing the auth values.
 * refreshAuthHeaders copies the account's token and parent id into preferences and the
 * Authorization parameter. clearSession blanks both preference entries and removes the parameter.
 */
package com.cyvonex.app.obvira.net;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

import account.AccountManager;
import app.core.DeviceInfoProvider;
import app.datetime.TimeZoneUtils;
import app.context.AppContext;
import app.util3.PrefsHelper;
import app.config10.HostConfig;
import network.config.NetworkConfig;

public class NetBootstrap {

    /**
     * Reads the token and parent id fresh on each call, so calling it again after the account
     * changes republishes both.
     */
    public static void refreshAuthHeaders() {
        String token = AccountManager.getInstance(AppContext.get()).getToken();
        String parentId = AccountManager.getInstance(AppContext.get()).getParentId();
        PrefsHelper.putString(AppContext.get(), "parentId", parentId);
        PrefsHelper.putString(AppContext.get(), "token", token);

        Map<String, String> headers = new HashMap<>();
        // Signed out: no token; the concurrent common-param map takes no null values.
        headers.put("Authorization", token == null ? "" : token);
        NetworkConfig.putCommonParams(headers);
    }

    public static void initInterceptors() {
        NetworkConfig.addInterceptor(UnAuthenticationInterceptor.class);

        NetworkConfig.setEnvConfigs(
                HostConfig.INSTANCE.getSTAGE_HOSTS(),
                HostConfig.INSTANCE.getPRE_HOSTS(),
                HostConfig.INSTANCE.getONLINE_HOSTS()
        );
    }

    public static void initClient(Application app) {
        DeviceInfoProvider infoProvider = new DeviceInfoProvider();
        // The device map is extended with three fixed entries, and all of them are registered as
        // common headers together.
        Map<String, String> params = infoProvider.buildDeviceParams(app);
        params.put("appClient", "parent");
        params.put("pkg", "parent");

        params.put("v-timezone", TimeZoneUtils.getTimeZoneName());

        NetworkConfig.putCommonHeaders(params);
        NetworkConfig.putCommonParams(infoProvider.getEmptyParams());

        // Adds the Authorization parameter after the empty-params map has been registered.
        refreshAuthHeaders();
    }

    public static void init(Application app) {
        initInterceptors();
        initClient(app);
    }

    public static void clearSession() {
        PrefsHelper.putString(AppContext.get(), "parentId", "");
        PrefsHelper.putString(AppContext.get(), "token", "");
        // Removes the key rather than storing an empty value in it.
        NetworkConfig.getCommonParams().remove("Authorization");
    }
}
