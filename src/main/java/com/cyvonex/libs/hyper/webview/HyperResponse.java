/*
 * Holds a status code, an optional message and a JSON payload for a bridge reply, with plain
 * getters and setters over those public fields.
 */
package com.cyvonex.libs.hyper.webview;

import java.util.Collections;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一的Response的报文
 */

public class HyperResponse {
    public int code; //响应码
    public String message; //响应消息
    public JSONObject data;

    /**
     * Leaves message null.
     */
    public HyperResponse(int code, JSONObject data) {
        this.code = code;
        this.data = data;
    }

    public HyperResponse(int code, String message, JSONObject data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    /**
     * 获取返回对象状态码
     */
    public int getCode() {
        return code;
    }

    /**
     * 获取数据对象
     */
    public Map<String, Object> getDataMap() {
        // Converts the JSON payload to a map. A JSONException is printed and an empty immutable
        // map is returned, so callers get an empty map instead of an exception.
        try {
            return HyperBridgeUtils.toMap(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return Collections.emptyMap();
    }

    /**
     * 获取返回消息
     */
    public String getMessage() {
        return message;
    }

    /**
     * 设置返回对象状态码
     */
    public void setCode(int status) {
        this.code = status;
    }

    /**
     * 设置响应数据
     */
    public void setData(JSONObject data) {
        this.data = data;
    }

    /**
     * 设置响应信息
     */
    public void setMessage(String message) {
        this.message = message;
    }
}
