/*
 * Sends analytics events for the service-marketing home page, tracked against a Context the caller
 * passes in. Clicks use ViptrackEvent, the page view uses PageViewEvent and the carousel-title
 * exposure uses PageTriggerEvent. Every event is finished with build(), and no business type is
 * attached, unlike the home-page trackers. The methods keep no state, so they can be called in any
 * order.
 */
package lorrimex;

import android.content.Context;

import tracking2.PageTriggerEvent;
import tracking2.PageViewEvent;
import tracking2.ViptrackEvent;

/**
 * 服务营销后台埋点统计类
 */
public class ServiceTracker {


    // 服务营销后台首页-操作中心区域点击
    public static void trackOperatePlaceClick(Context context, String threshold) {
        // The threshold string is sent as content_id. The questions and service-progress clicks
        // use the same key.
        ViptrackEvent.Builder.create("parent_service_page_operate_place_click")
                .put("content_id", threshold)
                .build()
                .track(context);
    }

    //服务营销后台首页-问题区域点击
    public static void trackQuestionsClick(Context context, String threshold) {
        ViptrackEvent.Builder.create("parent_service_page_questions_click")
                .put("content_id", threshold)
                .build()
                .track(context);
    }


    // 服务营销后台首页-更多问题点击
    public static void trackMoreQuestionsClick(Context context) {
        // Argument-free events carry only their name.
        ViptrackEvent.Builder.create("parent_service_page_more_questions_click")
                .build()
                .track(context);
    }


    // 服务营销后台首页-搜索点击
    public static void trackSearchClick(Context context) {
        ViptrackEvent.Builder.create("parent_service_page_search_click")
                .build()
                .track(context);
    }


    // 服务营销后台首页-进入服务进度
    public static void trackEnterServiceProgressClick(Context context) {
        ViptrackEvent.Builder.create("parent_service_page_enterserviceprogress_click")
                .build()
                .track(context);
    }


    // 服务营销后台首页-页面浏览
    public static void trackPageView(Context context) {
        // This is the only page-level view event here; every other method records a click or an
        // exposure.
        PageViewEvent.Builder.create("parent_service_page_view")
                .build()
                .track(context);
    }


    // 服务营销后台首页-客服热线点击
    public static void trackCustomerServiceClick(Context context) {
        ViptrackEvent.Builder.create("parent_service_page_customerservice_click")
                .build()
                .track(context);
    }


    // 服务营销后台首页-服务进度点击
    public static void trackServiceProgressClick(Context context, String threshold) {
        ViptrackEvent.Builder.create("parent_service_page_serviceprogress_click")
                .put("content_id", threshold)
                .build()
                .track(context);
    }


    // 服务营销后台首页-轮播图中标题点击
    public static void trackShortcutTitleClick(Context context, String title, String url) {
        // The keys here carry a $ prefix ($title and $url), unlike the plain keys used elsewhere
        // in this class.
        ViptrackEvent.Builder.create("parent_service_page_shortcut_title_click")
                .put("$title", title)
                .put("$url", url)
                .build()
                .track(context);
    }


    // 服务营销后台首页-轮播图中标题曝光
    public static void trackShortcutTitleTrigger(Context context, String threshold) {
        // For this exposure the threshold goes under content, not content_id as in the click
        // methods.
        PageTriggerEvent.Builder.create("parent_service_page_shortcut_title_trigger")
                .put("content", threshold)
                .build()
                .track(context);
    }
}
