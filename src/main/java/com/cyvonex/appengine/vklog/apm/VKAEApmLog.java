/*
 * Forwards log records to ApmEngine as reports. Each ILog overload turns its input into a
 * JSONObject, takes the event kind from hwatoEvent and the id from hwatoType or else event_id,
 * strips both hwato keys and calls report. Only the JSON overload filters by destination bit and
 * APM level. The static helpers set up and update the engine's APMConfig.
 */
package com.cyvonex.appengine.vklog.apm;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.cyvonex.apm.bean.APMConfig;
import com.cyvonex.apm.eventenum.EventType;
import com.cyvonex.appengine.vklog.VKAELogDest;
import com.cyvonex.appengine.vklog.VKAELoggerClient;
import com.cyvonex.appengine.vklog.base.ILog;
import com.cyvonex.appengine.vklog.bean.VKAEBean;

import org.json.JSONException;
import org.json.JSONObject;

import app.apm.ApmEngine;

/**
 * 将日志转发到 APM 上报
 */

public class VKAEApmLog implements ILog {

    @Override
    public void logLevel(JSONObject jsonObject, int logLevel, VKAELogDest vkaeLogDest) {
        //如果没有匹配则不发送Apm日志
        if (jsonObject == null || (vkaeLogDest.getValue() & VKAELogDest.DEST_A.getValue()) == 0) {
            return;
        }
        // Levels below the configured APM level are dropped: with a threshold of 3, level 2 is
        // skipped and level 3 is sent.
        if (logLevel < VKAELoggerClient.getInstance().getCommonConfig().getApmLogLevel()) {
            return;
        }

        try {
            // Works on a copy, so the removals below leave the caller's object unchanged.
            JSONObject oldJsonObject = new JSONObject(jsonObject.toString());
            String hwatoEvent = oldJsonObject.optString("hwatoEvent");
            String eventId = oldJsonObject.optString("hwatoType");
            if (TextUtils.isEmpty(eventId)){
                eventId = oldJsonObject.optString("event_id");
            }
            oldJsonObject.remove("hwatoEvent");
            oldJsonObject.remove("hwatoType");
            ApmEngine.getInstance().report(changeEventType(hwatoEvent), eventId, oldJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Every non-null bean is reported; the level and destination arguments are not checked here.
     */
    @Override
    public void logLevel(VKAEBean vkaeBean, int logLevel, VKAELogDest vkaeLogDest) {

        if (null == vkaeBean) {
            return;
        }
        try {
            String hwatoEvent = vkaeBean.getHwatoEvent();
            String eventId = vkaeBean.getHwatoType();
            if (TextUtils.isEmpty(eventId)){
                eventId = vkaeBean.getEvent_id();
            }
            // Gson omits null and transient fields, so page_type and unset fields never reach the
            // report.
            String jsonStr = new Gson().toJson(vkaeBean);
            JSONObject jsonObject = new JSONObject(jsonStr);
            jsonObject.remove("hwatoEvent");
            jsonObject.remove("hwatoType");

            ApmEngine.getInstance().report(changeEventType(hwatoEvent), eventId, jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The mapping is case-sensitive, and null, empty or unknown text such as "Network" gives
     * other. The emptiness check keeps a null string out of the switch, which would throw on it.
     */
    public static EventType changeEventType(String hwatoEvent){
        EventType eventType = EventType.other;
        if (!TextUtils.isEmpty(hwatoEvent)){
            switch (hwatoEvent){
                case "network":
                    eventType = EventType.network;
                    break;
                case "resource":
                    eventType = EventType.resource;
                    break;
                case "business":
                    eventType = EventType.business;
                    break;
                case "business_err":
                    eventType = EventType.business_err;
                    break;
                case "performance":
                    eventType = EventType.performance;
                    break;
            }
        }
        return eventType;
    }

    /**
     * The serverUrl argument becomes the product id.
     */
    public static void initApmConfig(Application app, String serverUrl){
        APMConfig apmConfig = new APMConfig();
        apmConfig.setProductId(serverUrl);
        ApmEngine.getInstance().init(app, apmConfig);
    }
    /**
     * A fresh config holding only the product id and user id is passed to updateConfig.
     */
    public static void setApmConfig(String serverUrl, String openid){
        APMConfig apmConfig = new APMConfig();
        apmConfig.setProductId(serverUrl);
        apmConfig.setUserId(openid);
        ApmEngine.getInstance().updateConfig(apmConfig);
    }
}
