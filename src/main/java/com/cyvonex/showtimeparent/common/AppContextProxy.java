/*
 * Picks the backend host at startup and brings up the network client with it. initVideo runs
 * checkDevNetHost and then initOkhttpNet. That order matters: the first writes the chosen host
 * into the cache under KEY_NET_HOST, and the second reads it back from there, falling back to
 * HOST_FORMAL when nothing was stored.
 */
package com.cyvonex.showtimeparent.common;

import android.app.Application;

import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.showtimeparent.hyperbride.MediaHyper;
import com.cyvonex.showtimeparent.network.api.ConstantApi;
import app.rxdownload.util.CacheManager;

import java.util.Map;

import netclient.NetworkManager;

import okhttp3.Authenticator;

public class AppContextProxy {

    /**
     * 判断环境，如有需要，可在此做一些调整
     */
    public static void checkDevNetHost(Application application) {
        EnvBaseUrlProxy envBaseUrlProxy = new EnvBaseUrlProxy(application);
        Map<String, String> query = envBaseUrlProxy.queryEnvConfig();
        // A null or empty config, or one without a "host" entry, leaves both
        // ConstantApi.HOST_FINALLY and the cached host unchanged.
        if (query != null && !query.isEmpty()) {
            String s = query.get("host");
            if (s != null) {
                // These are substring matches checked in order, so a value containing "stage"
                // picks the test host even if it also contains "pre", and a value matching neither
                // gets the formal host.
                if (s.contains("stage")) {//测试
                    ConstantApi.HOST_FINALLY = ConstantApi.HOST_TEST;
                }else if (s.contains("pre")){
                    ConstantApi.HOST_FINALLY = ConstantApi.HOST_PRE;
                }else {
                    ConstantApi.HOST_FINALLY = ConstantApi.HOST_FORMAL;
                }
                //保存到sp
                CacheManager spUtils = CacheManager.getInstance(application);
                spUtils.putString(ConstantKey.KEY_NET_HOST, ConstantApi.HOST_FINALLY);
            }

        }
    }

    /**
     * okhttp 初始化
     */
    public static void initOkhttpNet(Application application) {
        //读取本地存储host
        CacheManager spUtils = CacheManager.getInstance(application);
        String host = spUtils.getString(ConstantKey.KEY_NET_HOST, ConstantApi.HOST_FORMAL);
        if (host != null && host.startsWith("http://")) {
            host = "https://" + host.substring("http://".length());
        }
        NetworkManager.init(application, new String[]{host}, Authenticator.NONE);
        HyperEngine.registerModule(MediaHyper.class);
    }

    /**
     * 初始视频跳转
     */
    public static void initVideo(Application application) {
        checkDevNetHost(application);
        initOkhttpNet(application);
    }

}
