/*
 * Handles each finished network call by logging its method, URL, timing, headers and error at
 * debug level, then reporting a subset as an "app_network" sensor event. Parts of the call that
 * are null are skipped in both steps. A JSON failure is logged, and the event is still sent with
 * whatever fields were added before it.
 */
package com.cyvonex.app.net.helper;

import app.analytics2.ParentAppTracker;
import app.context.AppContext;
import app.log.VipLog;
import security.Md5Utils;

import me.lanvitia.lib.network.Tracker;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorDataTracker implements Tracker {

    private static final String TAG = "SensorDataTracker";

    @Override
    public void track(CallInfo callInfo, RequestInfo request, ResponseInfo response, String exception) {
        // Any of the three records may be null. The exception string is logged even when null and
        // then prints as "null".
        if (callInfo != null) {
            VipLog.debug(TAG, "method: " + callInfo.method);
            VipLog.debug(TAG, "url: " + callInfo.url);
            VipLog.debug(TAG, "protocol: " + callInfo.protocol);
            VipLog.debug(TAG, "tookTime: " + callInfo.tookTime);
            VipLog.debug(TAG, "statusCode: " + callInfo.statusCode);
        }
        if (request != null) {
            VipLog.debug(TAG, "request contentLength: " + request.contentLength);
            VipLog.debug(TAG, "request contentType: " + request.contentType);
            VipLog.debug(TAG, "request headers: " + request.headers);
            VipLog.debug(TAG, "request parameters: " + request.parameters);
        }
        if (response != null) {
            VipLog.debug(TAG, "response contentLength: " + response.contentLength);
            VipLog.debug(TAG, "response contentType: " + response.contentType);
            VipLog.debug(TAG, "response headers: " + response.headers);
        }

        VipLog.debug(TAG, "exception: " + exception);

        JSONObject data = new JSONObject();
        try {
            if (callInfo != null) {
                if (callInfo.method != null) {
                    data.put("request_method", callInfo.method);
                }
                if (callInfo.url != null) {
                    data.put("request_url", callInfo.url);
                }
                if (callInfo.protocol != null) {
                    data.put("request_protocol", callInfo.protocol);
                }
                // Added whenever callInfo is present, unlike the string fields above, which are
                // left out when null.
                data.put("call_took_time", callInfo.tookTime);
                data.put("response_code", callInfo.statusCode);
            }
            if (request != null) {
                // Stores an MD5 digest of the request headers, not the headers themselves, under
                // the key "response_headers".
                if (request.headers != null) data.put("response_headers",
                        Md5Utils.md5(request.headers));
            }
            if (response != null) {
                // Stored as text through String.valueOf, while took time and status code go in as
                // they are.
                data.put("response_size", String.valueOf(response.contentLength));
            }
            if (exception != null) {
                data.put("call_exception", exception);
            }
        } catch (JSONException e) {
            VipLog.error(TAG, "track exception: " + e.getMessage());
        }
        // Runs after the try block, so the event is sent even when a put failed.
        ParentAppTracker.trackSensorEvent(AppContext.getContext(), "app_network", data);
    }
}
