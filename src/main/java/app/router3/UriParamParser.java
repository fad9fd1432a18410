/*
 * Reads one query parameter from a URI string and parses its JSON value. parseJson and
 * getParamObject turn it into an instance of a given class with Gson, and getParamMap turns it
 * into a map with fastjson. A null URI and any caught parse exception both give null; the
 * exception is only printed.
 */
package app.router3;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;

import java.util.Map;

/**
 * 路由链接中解析数据json
 */
public class UriParamParser {
    /**
     * 解析json
     *
     * @param clazz      解析结果实体类class
     * @param paramsJson 解析的json
     * @param <T>        返回的实体类类型
     * @return 解析实体类
     */
    @Nullable
    public static <T> T parseJson(Class clazz, String paramsJson) {
        T res = null;
        try {
            // The cast to T is unchecked, so a mismatch between T and clazz surfaces where the
            // caller uses the result, not here.
            res = (T) new Gson().fromJson(paramsJson, clazz);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 获取链接中的数据并解析成对应bean实力
     *
     * @param uri       链接
     * @param paramName 链接中数据的key
     * @param clazz     解析结果实体类class
     * @param <T>       返回的实体类类型
     * @return 解析后的实体类
     */
    public static <T> T getParamObject(@Nullable String uri, String paramName, Class clazz) {
        if (uri == null) {
            return null;
        }
        Uri pricingUri = Uri.parse(uri);
        String paramsJson = pricingUri.getQueryParameter(paramName);
        return parseJson(clazz, paramsJson);
    }

    /**
     * 获取params参数为map
     */
    public static Map<String, Object> getParamMap(@Nullable String uri, String paramName) {
        String paramsJson = null;
        if (uri == null) {
            return null;
        }
        Uri pricingUri = Uri.parse(uri);
        paramsJson = pricingUri.getQueryParameter(paramName);
        JSONObject jsonObject = null;
        try {
            // fastjson's JSONObject implements Map, which is why it can be returned directly as
            // the map result.
            jsonObject = JSON.parseObject(paramsJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
