/*
 * Sets up the HttpEngine's chain strategy once from previously saved chain config, registers for
 * remote updates of that config, and installs a monitor that forwards chain events to tracking and
 * debug logs. Each config update applies the lane-disable flags to the engine at once and saves
 * the map, which the next init reads to build the strategy. A local content-provider switch is
 * checked first on every disable update and, when set, turns the long chain off whatever the
 * remote values say.
 */
package com.cyvonex.app.net.chain;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.log.VipLog;

import app.remoteconfig2.RemoteConfigManager;

import cn.com.cyvonex.libs.rookieconfig.RookieConfigUtils;
import cn.com.cyvonex.libs.rookieconfig.core.http.ChainMonitor;
import cn.com.cyvonex.libs.rookieconfig.core.http.ChainStrategy;
import cn.com.cyvonex.libs.rookieconfig.core.http.HttpEngine;
import cn.com.cyvonex.libs.rookieconfig.core.http.LongChainMarkInterceptor;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.cyvonex.app.lib.rc.iinterface.KVConfigListener;
import com.cyvonex.app.net.db.preferences.NetPreferences;
import com.cyvonex.app.net.helper.NetHelper;
import com.cyvonex.app.net.helper.TrackHelper;

import security.Md5Utils;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

public class ChainHelper {

    /**
     * Set at the start of init, so any later call returns at once and the engine, interceptor,
     * listener and monitor are set up only once.
     */
    private static boolean isInitial = false;
    private static final String CONFIG_NAME_NETWORK_LANE_DISPATCHER = "network_lane_dispatcher";

    public static void init(final Context context) {
        if(isInitial) {
            return;
        }

        isInitial = true;

        ChainStrategy.Builder builder;
        try {
            // The saved JSON is parsed into a map; a missing key makes parseFloat or parseInt
            // throw, and a null map makes map.get throw, so the catch swaps in a default builder.
            Map<String,String> map = new GsonBuilder().enableComplexMapKeySerialization().create().fromJson(NetPreferences.getChainConfig(context), new TypeToken<Map<String, String>>(){}.getType());
            builder = new ChainStrategy.Builder();
            // Runs before the numeric parsing, so the disable flags still take effect when the
            // strategy values are missing or malformed.
            setDisableConfig(context, map);
            builder.chainMinScale(Float.parseFloat(map.get("emasWeight")));
            builder.chainMinScale(Float.parseFloat(map.get("minWeightThreshold")));
            builder.errorLimitScale(Float.parseFloat(map.get("errorRateThreshold")));
            builder.unThawScale(Float.parseFloat(map.get("unFreezeWeight")));
            builder.thrwTimeMinute(Integer.parseInt(map.get("freezeTime")));
            builder.groupCount(Integer.parseInt(map.get("requestsPerTurn")));
        } catch (Exception e) {
            builder = new ChainStrategy.Builder();
        }

        HttpEngine.getInstance().initEngine(10, builder.build());
        NetHelper.getInstance().addInterceptor(new LongChainMarkInterceptor());

        // Remote updates only change the disable flags right away; the strategy values are written
        // to preferences and are used only when the builder is built in init, which runs once.
        RemoteConfigManager.getInstance().registerKvConfigListener(CONFIG_NAME_NETWORK_LANE_DISPATCHER, new KVConfigListener() {
            @Override
            public void onConfigComming(Map<String, String> map) {
                VipLog.debug("chaininfo", "下发配置： " + map);
                handleConfig(context, map);
            }
        });

        HttpEngine.getInstance().setChainMonitor(new ChainMonitor() {
            @Override
            public void onGetTime(long mscDiff, long msTime) {
            }

            @Override
            public void onAdjustStrategy(int emasWeight, int httpWeight, String freezedLane, String disableLane) {
                TrackHelper.trackNetworkDispatcher(context, emasWeight, httpWeight, freezedLane, disableLane);
                VipLog.debug("chaininfo", "这一轮链路策略: " + "emasWeight: " + emasWeight + "\n" + "httpWeight: " + httpWeight +"\n" + "freezedlane: " + freezedLane + "\n" + "disablelane: " + disableLane);
            }

            @Override
            public void onFailOver(String emasUrl, String fromHost, String toHost, String errMsg) {
                TrackHelper.trackNetworkFailover(context, emasUrl, fromHost, toHost, errMsg);
                VipLog.debug("chaininfo", "链路互备: " + "url: " + emasUrl + "\n" + "from: " + fromHost + "\n" + "to: " + toHost + "\n" + "result: " +errMsg);
            }

            @Override
            public void onTrackNet(Request request, Response response, String chain, long useTime, IOException e) {
                // Stays -1 when there is no response; for a socket timeout the code is replaced by
                // one derived from the exception, even if a response was also passed.
                int code = -1;
                String errorMsg = null;
                if ((response != null)) {
                    code = response.code();
                }

                if ((e != null)) {
                    errorMsg = e.getMessage();
                    if((e instanceof SocketTimeoutException)) {
                        code = RookieConfigUtils.getErrorCodeFromSocketTimeOutException((SocketTimeoutException) e);
                    }
                }

                String url = "";
                String method = "";
                String anthorSign = null;
                if(request != null) {

                    if(request.url() != null) {
                        url = request.url().toString();
                    }

                    method = request.method();
                    String author = request.header("Authorization");
                    // The Authorization header is tracked only as an MD5 hash, or null when it is
                    // empty or absent.
                    anthorSign = !TextUtils.isEmpty(author) ? Md5Utils.md5(author) : null;
                }

                TrackHelper.trackNet(code, url, method, chain, useTime, errorMsg, anthorSign);
                VipLog.debug("chaininfo", "链路请求结果: " + "url: " + url + "\n" + "code: " + code +"\n" + "flag: " + chain + "\n" + "time: " + useTime);
            }
        });
    }

    /**
     * A null update is ignored, so the engine flags and the saved config both keep their current
     * values.
     */
    private static void handleConfig(Context context,Map<String, String> map) {
        if(map == null) {
            return;
        }
        setDisableConfig(context, map);
        saveChainConfig(context, map);
    }

    // Reads the local chain switch from the config content provider
    private static boolean isEmasChainDisabledFromLocal(Context context) {
        // Any exception or missing bundle leaves this false, so the local switch can only disable
        // the long chain, never enable it.
        boolean result = false;
        long startTime = System.currentTimeMillis();
        try {
            Bundle bundle = context.getContentResolver().call(Uri.parse("content://com.cyvonex.app.config"), "getChainSwitchConfig", null, null);
            if(bundle != null) {
                result = bundle.getBoolean("emasChainDisabled");
            }
        } catch (Exception e){
        }

        VipLog.debug("chaininfo", "isEmasChainDisabledFromLocal result: " + result);
        return result;
    }

    private static void saveChainConfig(Context context, Map<String, String> map) {
        // Stored as JSON, the same form init parses back into a map.
        NetPreferences.setChainConfig(context, new GsonBuilder().enableComplexMapKeySerialization().create().toJson(map));
    }

    /**
     * Precedence is the local switch first, then emasLaneDisable, then httpLaneDisable;
     * Boolean.parseBoolean gives false for a missing key, so an empty map enables the long chain
     * and does not restrict it to the long chain only. Example:
     * {"emasLaneDisable":"true","httpLaneDisable":"true"} disables the long chain and leaves the
     * only-long-chain setting untouched.
     */
    private static void setDisableConfig(Context context, Map<String, String> disableConfig) {
        if(isEmasChainDisabledFromLocal(context)) {
            HttpEngine.getInstance().setEnableLongChain(false);
            return;
        }

        // With no map and no local switch, the engine flags are left as they were.
        if(disableConfig == null) {
            return;
        }

        try {

            boolean emasLaneDisable = Boolean.parseBoolean(disableConfig.get("emasLaneDisable"));
            if(emasLaneDisable) {
                HttpEngine.getInstance().setEnableLongChain(false);
                return;
            }
            HttpEngine.getInstance().setEnableLongChain(true);

            boolean httpLaneDisable = Boolean.parseBoolean(disableConfig.get("httpLaneDisable"));
            if(httpLaneDisable) {
                HttpEngine.getInstance().setOnlyEnableLongChain(true);
                return;
            }
            HttpEngine.getInstance().setOnlyEnableLongChain(false);
        } catch (Exception e) {
        }
    }
}
