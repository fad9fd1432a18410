/*
 * Builds analytics events for app usage, crashes and classroom entry and exit. The two usage
 * methods fill a VKAEBean with a shared page type and their own event id, then send it through
 * VKAELogger to the DEST_SA destination. The crash and classroom methods use the PageTriggerEvent
 * builder instead.
 */
package com.cyvonex.app.track;

import android.content.Context;

import com.cyvonex.appengine.vklog.VKAELogDest;
import com.cyvonex.appengine.vklog.VKAELogger;
import com.cyvonex.appengine.vklog.bean.VKAEBean;

import tracking2.PageTriggerEvent;

/**
 * 统计事件上报
 *
 */
public class EventLogger {

    public static void reportAppUsage(long duration, String pageName, String str4, String str5, String str6, String str7) {
        VKAEBean bean = new VKAEBean();
        bean.page_type = _pageTriggerEvent;
        bean.event_id = "parent_app_used_trigger";
        // Sent as a decimal string, in whatever unit the caller uses; AppUsageTracker passes
        // milliseconds.
        bean.duration = String.valueOf(duration);
        bean.str3 = pageName;    // page_name
        bean.str4 = str4;
        bean.str5 = str5;
        bean.str6 = str6;
        bean.str7 = str7;
        VKAELogger.log(bean, 4, VKAELogDest.DEST_SA);
    }

    /**
     * Shared page_type of both VKAEBean events; TrackInterceptor handles events named
     * page_trigger_viptrack separately from other events.
     */
    private static final String _pageTriggerEvent = "page_trigger_viptrack";

    /**
     * Same bean as reportAppUsage but without a duration, and under a different event id.
     */
    public static void reportUndergroundUsage(String pageName, String str4, String str5, String str6, String str7) {
        VKAEBean bean = new VKAEBean();
        bean.page_type = _pageTriggerEvent;
        bean.event_id = "dev_app_use_time_underground";
        bean.str3 = pageName;    // page_name
        bean.str4 = str4;
        bean.str5 = str5;
        bean.str6 = str6;
        bean.str7 = str7;
        VKAELogger.log(bean, 4, VKAELogDest.DEST_SA);
    }

    public static void recordCrash(Context context, String crash) {
        // The crash text is stored under content_id.
        PageTriggerEvent.Builder.create("recordCrash")
                .put("content_id", crash)
                .build().track(context);
    }

    /**
     * 进入教室
     * @param context   上下文
     * @param roomId    roomId
     * @param type      classroomType
     * @param roomURL   roomURL：教室链接
     * @param page      enterFromPage：从哪个页面进入
     * @param enterScene    enterScene
     */
    public static void recordEnterClassroom(Context context, String roomId, String type, String roomURL, String page, String enterScene) {
        // Property mapping: room_id holds roomId, type holds classroomType, message holds roomURL,
        // content holds the entering page and behavior holds enterScene. recordExitClassroom uses
        // the same keys.
        PageTriggerEvent.Builder.create("recordEnterClassrooom")
                .put("room_id", roomId)
                .put("type", type)
                .put("message", roomURL)
                .put("content", page)
                .put("behavior", enterScene)
                .build().track(context);
    }

    /**
     * 退出教室
     * @param context   上下文
     * @param roomId    roomId
     * @param type      classroomType
     * @param roomURL   roomURL：教室链接
     * @param page      enterFromPage：从哪个页面进入
     * @param enterScene    enterScene
     */
    public static void recordExitClassroom(Context context, String roomId, String type, String roomURL, String page, String enterScene) {
        PageTriggerEvent.Builder.create("recordExitClassroom")
                .put("room_id", roomId)
                .put("type", type)
                .put("message", roomURL)
                .put("content", page)
                .put("behavior", enterScene)
                .build().track(context);
    }
}
