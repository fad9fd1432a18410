/*
 * Fetches offline-package data from the config backend with OkHttp. getPlatform builds a sorted
 * parameter map for one project and sends it as query parameters plus an MD5 "sign" over the same
 * pairs. It then hands the "data" object, parsed by Gson into a PlatformBean, to a
 * PlatformContract. getPlatformConfig sends a bare GET and hands the "data" array, read as project
 * id strings, to a ConfigContract. Both methods return at once and results arrive later on an
 * OkHttp callback thread; a null client is only logged and never calls back.
 */
package cn.com.cyvonex.libs.hybooster.config;

import android.content.Context;
import android.text.TextUtils;

import cn.com.cyvonex.libs.hybooster.HyBooster;
import cn.com.cyvonex.libs.hybooster.Utils;
import cn.com.cyvonex.libs.hybooster.log.HyboosterLog;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformRequestManager {
    private static final String HOST = com.cyvonex.app.net.config.APIConfig.local("https://mobile.offline-config.example/rest/gw");
    private static final String PLATFORM_URL = "/offline-admin/api/preload/h5/static/source";
    private static final String CONFIG_URL = "/offline-admin/api/preload/h5/static/config";

    /**
     * Expects a body shaped like {"data": {...}}; a missing "data" key or a non-object value
     * throws JSONException and reports failure with the raw body.
     */
    private static void analysisData(String body, PlatformContract callback) {
        try {
            JSONObject json = new JSONObject(body);
            // The value is first read as text, so an object value passes this check, while an
            // empty string value is reported as a parse failure.
            if (!TextUtils.isEmpty(json.getString("data"))) {
                JSONObject dataJson = json.getJSONObject("data");
                if (dataJson != null) {
                    // Gson maps keys onto PlatformBean field names, and keys absent from the JSON
                    // keep the field defaults.
                    PlatformBean data = new Gson().fromJson(dataJson.toString(), PlatformBean.class);
                    callback.getPlatformDataSuccess(data);
                } else {
                    callback.getPlatformDataFailed("data is null");
                }
            } else {
                callback.getPlatformDataFailed("解析数据异常" + body);
            }
        } catch (JSONException e) {
            callback.getPlatformDataFailed("配置平台数据解析异常" + body);
            HyboosterLog.print("配置平台数据解析异常" + body);
        }
    }

    /**
     * TreeMap orders the keys alphabetically (appVersion, osCat, packageName, projectId,
     * releaseRule, timeStamp, version), which fixes the order of both the query parameters and the
     * signed string.
     */
    private static TreeMap generalReqestMap(Context context,String projectId, String releaseRule) {
        TreeMap<String, Object> params = new TreeMap<>();
        // Millisecond timestamp sent as a string, so the sign differs between requests even for
        // the same project.
        long timeStamp = System.currentTimeMillis();
        params.put("osCat", "Android");
        params.put("appVersion", Utils.getVersionName(context));
        params.put("packageName", Utils.getPackageName(context));
        params.put("projectId", projectId);
        params.put("releaseRule", releaseRule);
        params.put("version", HyBooster.getInstance().getModuleVersion(projectId));
        params.put("timeStamp", timeStamp + "");
        return params;
    }

    public static void getPlatform(Context context, OkHttpClient client, String projectId,
                                   String releaseRule, PlatformContract callback) {
        if (client == null) {
            HyboosterLog.print("请先初始化OkHttpClient");
            return;
        }

        // HttpUrl.get throws IllegalArgumentException if HOST plus the path is not a valid http or
        // https URL.
        HttpUrl.Builder urlBuilder = HttpUrl.get(HOST + PLATFORM_URL).newBuilder();
        TreeMap<String, Object> map = generalReqestMap(context, projectId, releaseRule);
        StringBuffer bufferSign = new StringBuffer();
        Iterator iterator = map.entrySet().iterator();
        // Each pair goes into the query, where OkHttp percent-encodes it, and unencoded into the
        // sign string, e.g. "appVersion=1.0&osCat=Android&…&version=3&".
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
            String key = entry.getKey();
            String value = entry.getValue();
            urlBuilder.addQueryParameter(key, value);
            bufferSign.append(key + "=" + value + "&");
        }
        // substring drops the final "&", and the map always holds seven entries, so the buffer is
        // never empty here; the sign is the lower-case MD5 hex from Utils.md5.
        urlBuilder.addQueryParameter("sign", Utils.md5(bufferSign.toString().substring(0, bufferSign.length() - 1)));

        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .build();

        // enqueue returns immediately and both callbacks run on an OkHttp background thread, so
        // PlatformContract implementations that update views need to switch to the main thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // error may still be null when the exception carries no message.
                String error = "";
                if(e != null){
                    error = e.getMessage();
                }
                callback.getPlatformDataFailed(error);
                HyboosterLog.print("配置平台接口请求失败-->" + error);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null) {
                    // Only status 200 counts as success; any other code, including other 2xx
                    // codes, is reported with the code.
                    if (response.code() == 200) {
                        try {
                            // string() reads the whole body into memory and closes it.
                            String body = response.body().string();
                            HyboosterLog.print("离线包信息：" + body);
                            analysisData(body, callback);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        callback.getPlatformDataFailed("获取接口异常:" + response.code());
                        HyboosterLog.print("获取接口异常:" + response.code());
                    }
                } else {
                    callback.getPlatformDataFailed("获取配置平台数据异常");
                    HyboosterLog.print("获取配置平台数据异常");
                }
            }
        });
    }

    public static void getPlatformConfig(OkHttpClient client, ConfigContract callback) {
        if(client == null){
            HyboosterLog.print("请先初始化OkHttpClient");
            return;
        }
        // The whitelist request carries no parameters and no sign.
        HttpUrl.Builder urlBuilder = HttpUrl.get(HOST + CONFIG_URL).newBuilder();
        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .build();

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                String error = "";
                if(e != null){
                    error = e.getMessage();
                }
                callback.getConfigDataFailed(error);
                HyboosterLog.print("白名单请求失败-->" + error);
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (response != null) {
                    if (response.code() == 200) {
                        try {
                            String body = response.body().string();
                            JSONObject json = new JSONObject(body);
                            JSONArray jsonArray = json.getJSONArray("data");
                            if(jsonArray != null){
                                // A TypeToken subclass keeps the generic ArrayList<String> type
                                // that erasure would otherwise lose, so Gson produces strings.
                                Type type = new TypeToken<ArrayList<String>>(){}.getType();
                                ArrayList<String> projectIds  = new Gson().fromJson(jsonArray.toString(), type);
                                callback.getConfigDataSuccess(projectIds);
                                HyboosterLog.print("白名单获取成功:" + body);
                            }else{
                                callback.getConfigDataFailed("config data is null");
                            }
                        } catch (IOException | JSONException e) {
                            e.printStackTrace();
                        }

                    } else {
                        callback.getConfigDataFailed("获取白名单接口异常:" + response.code());
                        HyboosterLog.print("获取白名单接口异常:" + response.code());
                    }
                } else {
                    callback.getConfigDataFailed("获取配置平台数据异常");
                    HyboosterLog.print("获取配置平台数据异常");
                }
            }
        });
    }
}
