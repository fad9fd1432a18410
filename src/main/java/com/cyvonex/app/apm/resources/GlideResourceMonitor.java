/*
 * Filters image URLs against a remotely fetched config and reports sampled resource loads to
 * ApmReporter. The constructor subscribes at once and keeps the subscriber in a field. A
 * SuccessInfoModel pushed to that subscriber passes a counter kept in ResourceMonitorPrefs, and
 * only the event that brings the counter to successRatio reaches reportSuccess. start fetches the
 * config asynchronously, so shouldTrack answers false until the callback has set config.
 */
package com.cyvonex.app.apm.resources;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.cyvonex.apm.ApmReporter;
import com.cyvonex.apm.eventenum.EventType;
import com.cyvonex.app.debug.DebugFlags;
import com.cyvonex.app.net.status.NetworkTypeUtils;
import app.remoteconfig2.RemoteConfigManager;
import com.cyvonex.app.storage.prefs.ResourceMonitorPrefs;
import com.cyvonex.network.NetworkMonitor;

import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class GlideResourceMonitor {
    public GlideConfigModel config;
    public Context context;
    /**
     * Set by the create lambda when the constructor subscribes, so it is non-null once
     * construction ends; its onNext is where success events enter.
     */
    public Subscriber<? super SuccessInfoModel> subscriber;

    public GlideResourceMonitor(Context context) {
        this.context = context;
        Observable.<SuccessInfoModel>unsafeCreate(subscriber -> GlideResourceMonitor.this.subscriber = subscriber)
                .flatMap(successInfo -> {
                    // 在这里进行成功事件采样
                    int count = ResourceMonitorPrefs.getSuccessCount(context);
                    // The count lives in preferences, not memory. With a successRatio of 3 and a
                    // stored 0, the first two events save 1 and 2, and the third reaches 3, is
                    // emitted and resets the count to 0. Events must arrive only after a config
                    // with a glide_config section has loaded, since both are read here unchecked.
                    if (++count >= config.getGlideConfig().getSuccessRatio()) {
                        DebugFlags.log("GlideResourceMonitor", "send success info " + successInfo.toString());
                        ResourceMonitorPrefs.setSuccessCount(context, 0);
                        return Observable.just(successInfo);
                    }
                    DebugFlags.log("GlideResourceMonitor", "success info count = " + count);
                    ResourceMonitorPrefs.setSuccessCount(context, count);
                    return null;
                })
                .subscribe(successInfo -> {
                    reportSuccess(successInfo);
                }, throwable -> {
                    throwable.printStackTrace();
                });
    }

    /**
     * 启动
     */
    public void start() {
        // 拉配置
        loadConfig();
        // 网络监听
        listenNetworkChange();
    }

    /**
     * 拉取配置
     */
    private void loadConfig() {
        RemoteConfigManager.getInstance().fetchConfig("static_resource_config", new RemoteConfigManager.ConfigCallback() {
            @Override
            public void callback(JsonObject data, boolean success) {
                // The callback replaces config whatever the success flag says; null data gives a
                // null config, so shouldTrack then rejects every URL.
                config = new Gson().fromJson(data, GlideConfigModel.class);
                DebugFlags.log("UrlMonitor", "config = " + config);
            }
        });
    }

    /**
     * Each check returns false before the next runs: an empty URL, missing config, tracking off,
     * an empty whitelist, no host, no whitelist match, then a blacklisted type.
     */
    private boolean shouldTrack(String url){
        if(TextUtils.isEmpty(url)){
            return false;
        }
        if(config == null) {
            return false;
        }
        // 是否开启监控
        if(config.getGlideConfig() == null ||!config.getGlideConfig().isIsTrack()) {
            return false;
        }
        List<String> domainWhitelist = config.getDomainWhitelist();
        if(domainWhitelist == null || domainWhitelist.isEmpty()){
            return false;
        }
        boolean shouldTrack = false;
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if(TextUtils.isEmpty(host)){
            return false;
        }

        // 域名是否匹配
        for(String regex:domainWhitelist){
            if(matchesPattern(regex, host)){
                shouldTrack = true;
                break;
            }
        }

        if(!shouldTrack){
            return false;
        }

        // contentType 文件类型是否需要过滤
        String segment =  uri.getLastPathSegment();
        String contentTypeName = "";
        if (segment != null && segment.contains(".")) {
            int idx = segment.indexOf(".");
            // The type is everything after the first dot of the last path segment, so
            // "photo.thumb.webp" yields "thumb.webp", which a blacklist entry "webp" does not
            // match but ".*webp" does; a segment without a dot skips the blacklist.
            contentTypeName = segment.substring(idx + 1);
        }
        List<String> blacklist = config.getContentTypeBlacklist();
        if(!TextUtils.isEmpty(contentTypeName) && blacklist != null && !blacklist.isEmpty()){
            for(String blackTypeRegex:blacklist){
               if(matchesPattern(blackTypeRegex, contentTypeName)){
                   return false;
               }
            }
        }
        return true;
    }

    /**
     * Inner rather than static, so each instance is tied to a monitor; its fields feed
     * sendSuccessLog unchanged, with time sent as responseTime.
     */
    public class SuccessInfoModel{
        public String url;
        public long time;
        public double size;
        @Override
        public String toString(){
            return "SuccessInfoModel{"
                    + "url='"
                    + url
                    + '\''
                    + ", time="
                    + time
                    + ", size="
                    + size
                    + '}';
        }
    }

    private void reportSuccess(SuccessInfoModel successInfo) {
        sendSuccessLog(successInfo.url, successInfo.time, successInfo.size);
    }

    private void listenNetworkChange() {
        NetworkMonitor.getInstance().addListener(new rx.functions.Action1<Integer>() {
            @Override
            public void call(Integer event) {
            }
        });
    }

    private void sendFailureLog(String url, String errorDesc) {
        int netType = NetworkTypeUtils.getNetworkType(context);
        // 落条日志
        JSONObject data = new JSONObject();
        // A JSONException drops the record silently, with nothing reported.
        try {
            data.put("from", "glide");
            // isSuccess is the string "0" here and "1" in sendSuccessLog, which uses the same
            // event name, so this field tells the two records apart.
            data.put("isSuccess", "0");
            data.put("url", url);
            data.put("netType", getNetTypeName(netType));
            data.put("errorDesc", errorDesc);

            ApmReporter.getInstance().report(EventType.resource, "staticResourceLog", data);
        } catch (JSONException e) {
        }
    }

    private void sendSuccessLog(String url, long time, double size) {
        int netType = NetworkTypeUtils.getNetworkType(context);
        // 落条日志
        JSONObject data = new JSONObject();
        try {
            data.put("from", "glide");
            data.put("isSuccess", "1");
            data.put("url", url);
            data.put("responseTime", time);
            data.put("netType", getNetTypeName(netType));
            data.put("size", size);

            ApmReporter.getInstance().report(EventType.resource, "staticResourceLog", data);
        } catch (JSONException e) {
        }
    }

    private String getNetTypeName(int netType) {
        switch (netType) {
            case 20:
                return "5g";
            case 4:
                return "4g";
            case 3:
                return "3g";
            case 2:
                return "2g";
            case 1:
                return "wifi";
            case 0:
                return "none";
        }
        // -1 gives "unknow", and any other unlisted code comes back as its decimal text, so 7
        // becomes "7".
        if (netType == -1) {
            return "unknow";
        }
        return netType + "";
    }

    private boolean matchesPattern(String regex, String content){
        // matches() needs the whole string to fit, so an entry "cdn" rejects the host "cdn.site".
        // The pattern is compiled on each call, and a malformed regex throws
        // PatternSyntaxException.
        return !TextUtils.isEmpty(regex) && !TextUtils.isEmpty(content)
                && Pattern.compile(regex).matcher(content).matches();
    }
}
