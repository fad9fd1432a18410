/*
 * Bridges a JavaScript HTTP call to a native request. request reads the callback id, method, URL
 * and parameters from the bridge arguments, flattens the parameters into a RequestParameter, and
 * sends them through HttpRequestFactory as a POST or GET. The anonymous HttpCallback closes over
 * the webview and callback id. The asynchronous result therefore goes back to the same JavaScript
 * callback as a JSON object, once, with keepCallback false.
 */
package com.obverix.musdk.httprequest.plugin;

import com.obverix.musdk.httprequest.HttpCallback;
import com.obverix.musdk.httprequest.HttpRequestFactory;
import com.obverix.musdk.httprequest.RequestParameter;
import com.obverix.musdk.jsbridge.IWebview;
import com.obverix.musdk.jsbridge.JSUtil;
import com.obverix.musdk.jsbridge.plugin.MuFeature;
import com.obverix.musdk.logger.MuLog;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequestPlugin extends MuFeature {

    public static final String TAG = "HttpRequestPlugin";
    public static final String HTTP_RESPONSE_STRING = "response"; // response body
    public static final String HTTP_RESPONSE_CODE = "code";

    public void request(final IWebview webview, JSONArray array) {
        // Arguments arrive by position: 0 is the callback id, 1 the method, 2 the URL and 3 the
        // parameters; optString gives an empty string for a missing slot.
        final String callBackId = array.optString(0);
        String method = array.optString(1);
        String url = array.optString(2);
        JSONObject parameterJson = array.optJSONObject(3);
        MuLog.debug(TAG, array.toString());
        // Parameters may also come as JSON text rather than an object. Empty text or the literal
        // string null means no parameters, and text that fails to parse is reported through
        // jsonError with no request sent.
        if (null == parameterJson) {
            String param = array.optString(3);
            try {
                if (param != null && param.length() > 0 && !param.equals("null")) {
                    parameterJson = new JSONObject(param);
                } else {
                    parameterJson = null;
                }
            } catch (JSONException e) {
                jsonError(webview, callBackId);
                return;
            }
        }

        RequestParameter parameter = null;
        if (parameterJson != null) {
            Iterator it = parameterJson.keys();
            parameter = new RequestParameter();
            while (it.hasNext()) {
                String key = (String) it.next();
                Object value = parameterJson.opt(key);
                if (value != null) {
                    // JSON null and the string null are both dropped, so that key is not sent at
                    // all.
                    if (value.equals(JSONObject.NULL) || value.equals("null")) {
                        continue;
                    }

                    // Arrays expand to one repeated key with a [] suffix, e.g. {"ids":[1,2]}
                    // becomes ids[]=1 and ids[]=2.
                    if (value instanceof JSONArray) {
                        JSONArray paramArray = (JSONArray) value;
                        for (int i = 0; i < paramArray.length(); i++) {
                            parameter.addParameter(key + "[]", paramArray.optString(i));
                        }
                        continue;
                    }
                    parameter.addParameter(key, parameterJson.optString(key));
                }
            }
        }
        HttpCallback callback = new HttpCallback<String>() {
            @Override
            public void onFailure(int errCode, String errMsg, Throwable throwable) {
                try {
                    JSONObject callBackJson = new JSONObject();
                    callBackJson.put("errCode", errCode);
                    callBackJson.put("errMsg", errMsg);
                    JSUtil.execCallback(webview, callBackId, callBackJson, JSUtil.ERROR, false);
                } catch (JSONException e) {
                    jsonError(webview, callBackId);
                }

            }

            @Override
            public void onSuccess(int code, String response) {
                try {
                    JSONObject responseJson = new JSONObject();
                    responseJson.put(HTTP_RESPONSE_CODE, code);
                    responseJson.put(HTTP_RESPONSE_STRING, response);
                    JSUtil.execCallback(webview, callBackId, responseJson, JSUtil.OK, false);
                } catch (JSONException e) {
                    jsonError(webview, callBackId);
                }
            }

        };

        // Only a case-insensitive POST is posted; any other or missing method falls back to GET,
        // and parameter stays null when none were given.
        if (method != null && method.equalsIgnoreCase("POST")) {
            HttpRequestFactory.create().post(url, parameter, callback);
        } else {
            HttpRequestFactory.create().get(url, parameter, callback);
        }
    }

}
