/*
 * Filters analytics events before the Sensors Data SDK sends them; onTrackEvent returns whether an
 * event is kept. Launch, install and plain page-view events pass. The viptrack and $pageview
 * events pass only if their event id, with the configured prefix removed, is in trackedEventIds,
 * or if they already carry event_id_. An app_pageview with a $url passes only when that url is in
 * pageUrls. Every kept event has its event_id property moved to event_id_, and the single instance
 * comes from getInstance through the holder class.
 */
package com.cyvonex.app.track;

import app.log.VipLog;

import com.sensorsdata.analytics.android.sdk.SensorsDataTrackEventCallBack;
import com.cyvonex.appengine.vklog.VKAELoggerClient;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackInterceptor implements SensorsDataTrackEventCallBack {
    public static final String TAG = "TrackInterceptor";

    /**
     * These events pass (app_pageview with a $url is still checked against pageUrls), but they still
     * get the event_id renaming below.
     */
    public final List<String> appEvents = new ArrayList<String>() {{
        add("app_launch");
        add("app_pageview");
        add("$AppInstall");
    }};

    // 需要上报外部分析工具的事件
    public final List<String> trackedEventIds = new ArrayList<String>() {{
        //aelogin
        add("aelogin_register_registerResult");
        add("aelogin_childAge");

        //我的埋点事件
        add("parent_profile_menu_title_click");
        add("parent_profile_switch_kid_click");
        add("parent_profile_student_medal_click");
        add("parent_choose_student_click");
        add("parent_profile_kid_property_title_click");
        add("parent_profile_kid_property_title_trigger");
        add("parent_profile_message_center_click");
        add("parent_profile_message_center_trigger");

        add("parent_cytalia_xiaolvtaojian_click");
        add("parent_cytalia_learn_parentarea_parentshare_publish_click");
        add("parent_cytalia_learn_parentarea_parentshare_topic_click");
        add("parent_cytalia_learn_parentarea_article_click");
        add("parent_cytalia_learn_parentarea_collection_click");

        add("parent_app_index_tab_click");
        add("parent_app_index_recommendation_trending_click");
        add("parent_app_index_recommendation_advertisment_expose_trigger");
        add("parent_app_index_recommendation_advertisment_click");
        add("parent_app_index_recommendation_video_click");
        add("parent_cytalia_main_banner_click");
        add("parent_cytalia_main_banner_view");
        add("adv_h5_expo");
        add("adv_h5_click");
        add("adv_h5_click_close");
        add("parent_cytalia_hide_ad_click");
        add("parent_cytalia_hide_ad_trigger");

        add("parent_app_trigger_APP_transition_APP_transition_show");
        add("parent_app_click_APP_transition_APP_transition_button");
        add("parent_app_launchpage_click");

        add("parent_app_trigger_subject");
        add("parent_schedule_class_type_click");
        add("parent_schedule_exclusive_click");
        add("parent_schedule_xiaolvtaojian_click");
        add("parent_class_timetable_more_click");

        add("parent_service_page_customerservice_click");
        add("parent_service_page_search_click");
        add("parent_service_page_shortcut_title_click");
        add("parent_service_page_questions_click");
        add("parent_service_page_operate_place_click");


        add("trigger_home_popup_show");
        add("click_home_popup_cli_cancle");
        add("click_home_popup_cli_preservation");

        add("LearningDataDashboard_click");
        add("ViewLearningOutcomes_click");
        add("LastWeeksLearningOutcomes_show");
        add("LearningDataDashboard_show");

        add("parent_app_push");
        add("parent_setting_menu_title_click");

        add("Popup_CheckDetails_Click");
        add("Popup_Medal_Click");
        add("parent_choose_student_click");
        add("parent_choose_student_pop_up_trigger");
        add("parent_choose_student_pop_up_to_daka_click");
        add("parent_choose_student_pop_up_cancel_click");
        add("parent_runtime_log");
        // Entries are matched after the configured prefix has been stripped, so they are listed
        // without it. parent_app_used_trigger is the id that EventLogger.reportAppUsage sends.
        add("parent_app_used_trigger");
    }};

    /**
     * Compared exactly against the $url property of app_pageview events.
     */
    public final List<String> pageUrls = new ArrayList<String>() {{
        add("parent_app_homepage_view");
        add("parent_app_yueke_view");
        add("parent_app_accompany_view");
        add("parent_app_me_view");
        add("parent_app_preferred_view");
    }};

    public static TrackInterceptor getInstance() {
        return TrackInterceptorHolder.INSTANCE;
    }

    @Override
    public boolean onTrackEvent(String eventName, JSONObject eventProperties) {
        VipLog.info(TAG, "onTrackEvent eventName:" + eventName + " eventProperties:" + eventProperties.toString());
        try {
            boolean track = true;
            // True for every event outside appEvents, and also for app_pageview with $url, which
            // then gets the url check instead of passing outright.
            if (!appEvents.contains(eventName) || (eventName.equals("app_pageview") && eventProperties.has("$url"))) {
                if (eventName.equals("page_trigger_viptrack") || eventName.equals("page_click_viptrack") || eventName.equals("$pageview")) {

                    // An event that already carries event_id_ stays tracked even when its id is
                    // not listed.
                    track = eventProperties.has("event_id_");

                    if (eventProperties.has("event_id")) {
                        String event_id = eventProperties.getString("event_id");
                        // replaceAll treats the prefix as a regular expression and removes every
                        // occurrence of prefix plus "_", not only a leading one. For example, with
                        // prefix "sa", "sa_parent_app_push" becomes "parent_app_push", which is
                        // listed.
                        event_id = event_id.replaceAll(VKAELoggerClient.getInstance().getCommonConfig().getSaPrefix() + "_", "");
                        track = trackedEventIds.contains(event_id) || track;
                    }

                } else if (eventName.equals("app_pageview") && eventProperties.has("$url")) {
                    String url = eventProperties.getString("$url");
                    track = pageUrls.contains(url);
                } else {
                    // Any other event outside appEvents is dropped.
                    track = false;
                }
            }
            // The renamed value is the original event_id, prefix included, not the stripped form
            // used for the lookup.
            if (track && eventProperties.has("event_id")) {
                String event_id = (String) eventProperties.remove("event_id");
                eventProperties.put("event_id_", event_id);
            }

            return track;
        } catch (JSONException exception) {
            // A JSONException while reading or writing properties ends here, and the event is
            // dropped by the return below.
            VipLog.error(TAG, "trackEvent interceptor exception:" + exception.getLocalizedMessage());
        }
        return false;
    }

    /**
     * The holder class is initialised on the first getInstance call, which creates the single
     * instance lazily. The private constructor below keeps other code from making more.
     */
    public static final class TrackInterceptorHolder {
        public static final TrackInterceptor INSTANCE = new TrackInterceptor();

        private TrackInterceptorHolder() {
        }
    }

    private TrackInterceptor() {
    }
}
