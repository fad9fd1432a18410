/*
 * Sends analytics events to the Sensors Analytics SDK and manages its super properties.
 * initSensorConfig must run first: it starts the SDK with the server URL from the logger config
 * and turns on automatic start, end, screen-view and click tracking. The other methods work
 * through SensorsDataAPI.sharedInstance(). A log call must pass a destination-mask check and a
 * minimum level. The bean is then turned into JSON, a few keys are renamed to the SDK's $-prefixed
 * names, and the event is tracked under the bean's page_type. Failures are printed and swallowed.
 */
package com.cyvonex.appengine.vklog.sensor;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.SAConfigOptions;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.cyvonex.appengine.vklog.VKAELogDest;
import com.cyvonex.appengine.vklog.VKAELoggerClient;
import com.cyvonex.appengine.vklog.base.ILog;
import com.cyvonex.appengine.vklog.bean.VKAEBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 神策日志输出
 */
public class VKAESensorLog implements ILog {
    public static void initSensorConfig(Context application, boolean debug){
        SAConfigOptions saConfigOptions = new SAConfigOptions(VKAELoggerClient.getInstance().getCommonConfig().getSaUrl());

        SensorsDataAPI.startWithConfigOptions(application, saConfigOptions);
        try{
            //APP START 事件，
            //APP END 事件，
            //APP VIEW SCREEN 事件
            //APP CLICK 事件
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_CLICK);
            // Errors in auto-track setup are caught, so the SDK already started above keeps
            // running without auto-tracking.
            SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void logLevel(VKAEBean logBean, int level, VKAELogDest dest) {

        // dest is a bit mask, and the event goes on only if the DEST_S bit is set in it. A mask
        // that combines several destinations still passes as long as it includes that bit.
        if((dest.getValue()& VKAELogDest.DEST_S.getValue())==0){
            return;
        }
        // Levels below the configured sensor level are skipped; for example, level 2 against a
        // threshold of 3 returns here.
        if(level<VKAELoggerClient.getInstance().getCommonConfig().getSensorLogLevel()){
            return;
        }
        try {
            if(logBean==null||TextUtils.isEmpty(logBean.event_id)){
                throw new Exception("event_id  is Empty");
            }
            Gson gson = new Gson();
            // Round-trips the bean through Gson to get a JSONObject holding its serialized fields.
            String json = gson.toJson(logBean);
            JSONObject obj = new JSONObject(json);
            // A non-empty url, title or referrer is moved to $url, $title or $referrer; an empty
            // one stays under its plain key.
            String urlStr = obj.optString("url");
            if(!TextUtils.isEmpty(urlStr)) {
                obj.remove("url");
                obj.put("$url", urlStr);
            }
            String titleStr = obj.optString("title");
            if(!TextUtils.isEmpty(titleStr)) {
                obj.remove("title");
                obj.put("$title", titleStr);
            }
            String referrerStr = obj.optString("referrer");
            if(!TextUtils.isEmpty(referrerStr)) {
                obj.remove("referrer");
                obj.put("$referrer", referrerStr);
            }
            // With prefix ab and event_id click, the sent property becomes ab_click. The event
            // name passed to track is page_type, not event_id.
            if(!TextUtils.isEmpty(VKAELoggerClient.getInstance().getCommonConfig().getSaPrefix())
            ){
                String eventoldStr = obj.optString("event_id");
                obj.put("event_id", VKAELoggerClient.getInstance().getCommonConfig().getSaPrefix()+"_"+eventoldStr);
            }
            SensorsDataAPI.sharedInstance().track(logBean.page_type, obj);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void logLevel(JSONObject logBean, int level, VKAELogDest dest) {
        Gson gson = new Gson();
        // Parses the JSON into a bean and reuses the bean path, so Gson drops any keys that do not
        // map onto VKAEBean fields.
        VKAEBean bean = gson.fromJson(logBean.toString(), VKAEBean.class);
        logLevel(bean,level,dest);
    }
    /**
     *@description 注粘通用参数
     */
    public static void registerCommonParams(JSONObject JSONObject) {
        try {
            if(JSONObject==null){
                throw new Exception("sensorBean  is Empty");
            }
            // The SDK attaches registered super properties to events tracked after this call.
            SensorsDataAPI.sharedInstance().registerSuperProperties(JSONObject);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     *@description 注粘通用参数
     */
    public static void registerCommonParams(VKAEBean sensorBean) {
        try {
            if(sensorBean==null){
                throw new Exception("sensorBean  is Empty");
            }
            Gson gson = new Gson();
            String json = gson.toJson(sensorBean);
            JSONObject obj = new JSONObject(json);
            SensorsDataAPI.sharedInstance().registerSuperProperties(obj);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Registers the id as the uid super property, so later events carry it.
     */
    public static void setUserId(String userid){
        try {
            JSONObject obj = new JSONObject();
            obj.put("uid",userid);
            registerCommonParams(obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     *@description 取消注粘的某一个参数
     */
    public static void unRegiterCommonParams(String key) {
        // Removes one super property by key; others registered earlier stay in place.
        SensorsDataAPI.sharedInstance().unregisterSuperProperty(key);
    }

}
