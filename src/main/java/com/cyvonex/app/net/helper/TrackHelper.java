/*
 * Builds JSON payloads about network calls, dispatcher weights and failovers, and reports them to
 * the APM engine under the network event type, with a type string for each kind. The
 * field-by-field methods go through putDataToJb, which silently drops any field it cannot put. The
 * Tracker overload fills its payload from the call records and reports it under the trace key
 * taken from the raw request header text.
 */
package com.cyvonex.app.net.helper;

import android.content.Context;

import app.apm.ApmEngine;

import com.cyvonex.apm.eventenum.EventType;

import me.lanvitia.lib.network.Tracker;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackHelper {

    private static final String TYPE_NETWORKDISPATCHER = "networkDispatcher";
    private static final String TYPE_NETWORKFAILOVER = "networkFailover";
    private static final String TYPE_NET = "net";

    /**
     * Sends one "net" event. Null strings passed to JSONObject.put remove the key, so those fields
     * are absent.
     */
    public static void trackNet(int code, String url, String method, String requestFlag, long rtt, String errormsg, String token) {
        JSONObject tips = new JSONObject();
        putDataToJb(tips, "statuscode", code);
        putDataToJb(tips, "url", url);
        putDataToJb(tips, "method", method);
        putDataToJb(tips, "requestflag", requestFlag);
        putDataToJb(tips, "rtt", rtt);
        putDataToJb(tips, "errormsg", errormsg);
        putDataToJb(tips, "token", token);
        ApmEngine.getInstance().report(EventType.network, TYPE_NET, tips);
    }

    public static void trackNetworkDispatcher(Context context, Number emasweight, Number httpweight, String freezedlane, String disabledlane) {
        JSONObject tips = new JSONObject();
        putDataToJb(tips, "emasweight", emasweight);
        putDataToJb(tips, "httpweight", httpweight);
        putDataToJb(tips, "freezedlane", freezedlane);
        putDataToJb(tips, "disabledlane", disabledlane);
        ApmEngine.getInstance().report(EventType.network, TYPE_NETWORKDISPATCHER, tips);
    }

    public static void trackNetworkFailover(Context context, String url, String from, String to, String result) {
        JSONObject tips = new JSONObject();
        putDataToJb(tips, "url", url);
        putDataToJb(tips, "from", from);
        putDataToJb(tips, "to", to);
        putDataToJb(tips, "result", result);
        ApmEngine.getInstance().report(EventType.network, TYPE_NETWORKFAILOVER, tips);
    }

    /**
     * Swallows JSONException, which org.json throws for NaN or infinite numbers, so the bad field
     * is missing from the payload and the rest are still reported.
     */
    private static void putDataToJb(JSONObject jsonObject, String key, Object value) {
        if (jsonObject != null) {
            try {
                jsonObject.put(key, value);
            } catch (JSONException e) {

            }
        }
    }


    public static void trackNet(Tracker.CallInfo callInfo, Tracker.RequestInfo request, Tracker.ResponseInfo response, String exception) {
        JSONObject data = new JSONObject();
        try {
            if (callInfo != null) {
                // A null url or method becomes an empty string, so these keys are always present
                // when callInfo exists.
                data.put("url", callInfo.url == null ? "" : callInfo.url);
                data.put("statuscode", callInfo.statusCode);
                data.put("method", callInfo.method == null ? "" : callInfo.method);
                data.put("rtt", callInfo.tookTime);
            }
            if (request != null) {
                data.put("upsize", request.contentLength);
                data.put("headers", request.headers);
            }
            if (response != null) {
                data.put("downsize", response.contentLength);
                data.put("requestTime", response.requestTime);
                data.put("responseTime", response.responseTime);
            }
            if (exception != null) {
                data.put("errormsg", exception);
            }
        } catch (JSONException e) {
        }
        // Runs in its own try, so the tag is added even when an earlier put threw and cut the
        // first block short.
        try {
            data.put("requestflag", "OVERVIEW");
        } catch (Exception e) {
        }
        // The report is keyed by the trace key from the request headers, or by an empty key when
        // there is no request.
        ApmEngine.getInstance().reportForPage(TrackHelper.getTraceOnlyKey(request == null ? null : request.headers), EventType.network, TYPE_NET, data);
    }

    /**
     * Returns the text after "VTrace-Only-Key: " up to the next newline, trimmed. For "A:
     * 1\nVTrace-Only-Key: abc \nB: 2", split gives "abc \nB: 2", the substring gives "abc " and
     * trim gives "abc". When nothing follows the flag or no newline comes after the value, the
     * thrown exception makes it return an empty string.
     */
    public static String getTraceOnlyKey(String header) {
        if (header == null) {
            return "";
        }
        try {
            String flag = "VTrace-Only-Key: ";
            if (header.contains(flag)) {
                String traceOnlyKey = header.split(flag)[1];
                traceOnlyKey = traceOnlyKey.substring(0, traceOnlyKey.indexOf("\n")).trim();
                return traceOnlyKey;
            } else {
                return "";
            }
        } catch (Exception e) {
            return "";
        }

    }
}
