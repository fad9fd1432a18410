/*
 * Saves the map of course reminder lists as JSON in preferences, along with the server time and
 * the device time at the moment of saving. On load it estimates the current server time from those
 * two stamps and the device clock, passes that estimate to CourseRemindManager, and then returns
 * the map.
 */
package com.cyvonex.app.lib.calendar.courseremind;

import android.content.Context;

import androidx.annotation.Keep;

import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import app.preferences2.PreferenceDecoder;
import app.preferences2.PreferenceEncoder;

import calendar.remind.CourseRemindManager;
import calendar.remind.RemindPrefs;

public class RemindCache {

    public static Map<String, List<CourseRemidInfo>> loadRemindCache(Context context) {
        String json = RemindPrefs.getRemindListJson(context);
        Gson gson = new Gson();
        RemindCacheInfo remindCacheInfo = PreferenceDecoder.fromPreference(gson, RemindCacheInfo.class, json);

        // When nothing can be decoded, this returns null and the server time is left unchanged.
        if (remindCacheInfo == null) {
            return null;
        }

        // Estimated server time is the saved server time plus the device time elapsed since
        // caching; for example, systemTime 1000, cacheTime 500 and now 800 give 1300. A device
        // clock change between save and load shifts the estimate.
        long serverTime = remindCacheInfo.systemTime + System.currentTimeMillis() - remindCacheInfo.cacheTime;
        CourseRemindManager.getInstance().setServerTime(serverTime);

        return remindCacheInfo.remindInfos;
    }

    public static void saveRemindCache(Context context, Map<String, List<CourseRemidInfo>> courseRemindCacheInfo, long systemTime) {
        RemindCacheInfo remindCacheInfo = new RemindCacheInfo();
        remindCacheInfo.systemTime = systemTime;
        // Device clock at save, paired with systemTime so that loadRemindCache can add the elapsed
        // time.
        remindCacheInfo.cacheTime = System.currentTimeMillis();
        remindCacheInfo.remindInfos = courseRemindCacheInfo;

        Gson gson = new Gson();
        String json = PreferenceEncoder.toPreference(gson, remindCacheInfo);
        RemindPrefs.saveRemindListJson(context, json);
    }

    @Keep
    public static class RemindCacheInfo {
        //服务器时间
        public long systemTime;
        //缓存时系统时间
        public long cacheTime;
        //提醒信息
        public Map<String, List<CourseRemidInfo>> remindInfos;
    }
}
