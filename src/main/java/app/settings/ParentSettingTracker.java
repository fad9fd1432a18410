/*
 * Reports parent settings page events by building an event with a fixed name and tracking it with
 * the given Context. Page views use PageViewEvent, sync success and the advertising switch use
 * PageTriggerEvent, and clicks use ViptrackEvent. The menu title and advertising switch events
 * also attach string properties.
 */
package app.settings;

import android.content.Context;

import tracking2.PageTriggerEvent;
import tracking2.PageViewEvent;
import tracking2.ViptrackEvent;

public class ParentSettingTracker {


    /**
     * 设置页面展示
     */
    public static void trackSettingPageView(Context context) {
        // Each helper creates, builds and tracks the event in one chain, so nothing is kept
        // between calls.
        PageViewEvent.Builder.create("parent_setting_page_view")
                .build().track(context);
    }

    /**
     * 课程同步成功
     */
    public static void trackCalendarSyncSuccess(Context context) {
        // Sent as a trigger event rather than a click, unlike the two calendar sync click helpers
        // below.
        PageTriggerEvent.Builder.create("parent_setting_calendar_sync_success")
                .build().track(context);
    }

    /**
     * 课程稍后同步 点击
     */
    public static void trackCalendarSyncLaterClick(Context context) {
        ViptrackEvent.Builder.create("parent_setting_calendar_sync_later_click")
                .build().track(context);
    }

    /**
     * 课程同步设置 点击
     */
    public static void trackCalendarSyncSetClick(Context context) {
        ViptrackEvent.Builder.create("parent_setting_calendar_sync_set_click")
                .build().track(context);
    }

    /**
     * 课程同步设置页 展示
     */
    public static void trackCalendarSyncPageView(Context context) {
        PageViewEvent.Builder.create("parent_setting_calendar_sync_page_view")
                .build().track(context);
    }

    /**
     * 设置菜单标题项目点击
     *
     * @param title   菜单项目标题
     */
    public static void trackMenuTitleClick(Context context, String title) {
        // The menu title is attached under the property key "$title".
        ViptrackEvent.Builder.create("parent_setting_menu_title_click")
                .put("$title", title)
                .build().track(context);
    }

    /**
     * 设置页广告开关操作记录
     */
    public static void trackAdvertisingSwitch(Context context, String title, String content) {
        // The switch's title and content are attached as "content_title" and "content". The event
        // name uses the "parent_app_trigger" prefix rather than "parent_setting".
        PageTriggerEvent.Builder.create("parent_app_trigger_setting_advertising_switch")
                .put("content_title", title)
                .put("content", content)
                .build().track(context);
    }
}
