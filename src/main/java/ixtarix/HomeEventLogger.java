/*
 * Records home-page and learning-center analytics in two ways. Most methods call createEvent to
 * get a VKAEBean stamped with the event id, a fixed behavior tag and a page_type. They copy their
 * arguments into a few of its fields, often under differently named fields, and pass it to
 * logEvent. The rest go through the ViptrackEvent, PageViewEvent and PageTriggerEvent builders
 * with the current business type, as CytaLiaTracker does. Nothing is kept between calls: each call
 * builds and sends a fresh bean or event.
 */
package ixtarix;

import app.datetime.StudentInfoUtils;
import app.context.AppContext;
import com.cyvonex.appengine.vklog.VKAELogDest;
import com.cyvonex.appengine.vklog.VKAELogger;
import com.cyvonex.appengine.vklog.bean.VKAEBean;
import tracking2.PageTriggerEvent;
import tracking2.PageViewEvent;
import tracking2.ViptrackEvent;

public class HomeEventLogger {

    /**
     * These are the values for createEvent's type argument. Only 0 and 2 are tested explicitly, so
     * any other value, not just 1, yields the trigger page type.
     */
    public static final int PAGE_CLICK_VIPTRACK = 0;
    public static final int PAGE_TRIGGER_VIPTRACK = 1;
    public static final int PAGE_VIEW = 2;

    /**
     * Returns a bean that has not been sent yet; the caller must fill it and pass it to logEvent.
     * The page type is chosen by nested conditionals: type 0 gives "page_click_viptrack", type 2
     * gives "$pageview", and type 1 (or any other number, such as 7) gives
     * "page_trigger_viptrack".
     */
    public static VKAEBean createEvent(String eventId, int type) {
        VKAEBean vkaeBean = new VKAEBean();
        vkaeBean.event_id = eventId;
        // Every bean made here gets the same behavior string, so events from this class can be
        // grouped by it.
        vkaeBean.behavior = "newHomePage_4.4.0";
        vkaeBean.page_type = (type == PAGE_CLICK_VIPTRACK)
                ? "page_click_viptrack"
                : (type == PAGE_VIEW)
                ? "$pageview"
                : "page_trigger_viptrack";
        return vkaeBean;
    }

    public static void logEvent(VKAEBean vkaeBean) {
        // Level 4 and VKAELogDest.DEST_SA are fixed here for every bean passed in.
        // trackUndergroundTime calls VKAELogger.log with the same arguments directly.
        VKAELogger.log(vkaeBean, 4, VKAELogDest.DEST_SA);
    }

    /**
     * 首页top_icon点击
     */
    public static void trackHomeTopIconClick(String url) {
        VKAEBean vkaeBean = createEvent("parent_app_click_homepage_top_icon", PAGE_CLICK_VIPTRACK);
        // The tapped icon's url is the only field added beyond what createEvent sets.
        vkaeBean.url = url;
        logEvent(vkaeBean);
    }

    /**
     * 首页我的消息点击
     */
    public static void trackMessageCenterClick() {
        VKAEBean vkaeBean = createEvent("parent_profile_message_center_click", PAGE_CLICK_VIPTRACK);
        // content_id holds a fixed label rather than an id, and the trigger method below sends the
        // same label. Click and exposure therefore carry an identical payload.
        vkaeBean.content_id = "学习中心";
        logEvent(vkaeBean);
    }

    /**
     * 首页我的消息曝光
     */
    public static void trackMessageCenterTrigger() {
        VKAEBean vkaeBean = createEvent("parent_profile_message_center_trigger", PAGE_TRIGGER_VIPTRACK);
        vkaeBean.content_id = "学习中心";
        logEvent(vkaeBean);
    }

    /**
     * 首页-推荐-广告点击
     */
    public static void trackAdvertisementClick(String type, String title, String url) {
        VKAEBean vkaeBean = createEvent("parent_app_index_recommendation_advertisment_click", PAGE_CLICK_VIPTRACK);
        // The advertisement click and exposure share type and content_title; only the click also
        // sends url.
        vkaeBean.type = (type);
        vkaeBean.content_title = (title);
        vkaeBean.url = (url);
        logEvent(vkaeBean);
    }

    /**
     * 首页-推荐-广告曝光
     */
    public static void trackAdvertisementExpose(String type, String title) {
        VKAEBean vkaeBean = createEvent("parent_app_index_recommendation_advertisment_expose_trigger", PAGE_TRIGGER_VIPTRACK);
        vkaeBean.type = (type);
        vkaeBean.content_title = (title);
        logEvent(vkaeBean);
    }

    /**
     * 首页-推荐-指南针点击
     */
    public static void trackTrendingClick(String title, String type) {
        // The parameter order is (title, type), the reverse of the advertisement methods above.
        // Positional calls must follow it, or the values land in swapped fields.
        VKAEBean vkaeBean = createEvent("parent_app_index_recommendation_trending_click", PAGE_CLICK_VIPTRACK);
        vkaeBean.type = (type);
        vkaeBean.content_title = (title);
        logEvent(vkaeBean);
    }

    /**
     * 首页-推荐-指南针曝光
     */
    public static void trackTrendingExpose(String title, String type) {
        VKAEBean vkaeBean = createEvent("parent_app_index_recommendation_trending_expose_trigger", PAGE_TRIGGER_VIPTRACK);
        vkaeBean.type = (type);
        vkaeBean.content_title = (title);
        logEvent(vkaeBean);
    }

    /**
     * 首页-label点击
     */
    public static void trackIndexTabClick(String title, String type) {
        VKAEBean vkaeBean = createEvent("parent_app_index_tab_click", PAGE_CLICK_VIPTRACK);
        // Here title goes to the title field, not to content_title as in the trending methods.
        vkaeBean.title = (title);
        vkaeBean.type = (type);
        logEvent(vkaeBean);
    }


    /**
     * 首页-老师视频-更多
     */
    public static void trackTeacherVideoMore() {
        // Viptrack variants below use plain build(); CytaLiaTracker sends the same event names
        // with buildWithSuffix.
        ViptrackEvent.Builder.create("click_homepage_teacher_video_more")
                .put("type", StudentInfoUtils.getCurrentBizType())
                .build()
                .track(AppContext.getContext());
    }

    /**
     * 首页-热门课程-更多
     */
    public static void trackPopularMoreClick(String class_info) {
        // class_info is sent under content. CytaLiaTracker.trackPopularMoreClick sends this event
        // name with only the type.
        ViptrackEvent.Builder.create("click_homepage_popular_courses_more")
                .put("type", StudentInfoUtils.getCurrentBizType())
                .put("content", class_info)
                .build()
                .track(AppContext.getContext());
    }

    /**
     * 首页-老师视频-预约
     */
    public static void trackTeacherVideoReservationClick() {
        // Only the business type is attached. CytaLiaTracker's method with this name also sends a
        // teacher_id.
        ViptrackEvent.Builder.create("click_homepage_teacher_video_reservation")
                .put("type", StudentInfoUtils.getCurrentBizType())
                .build()
                .track(AppContext.getContext());
    }

    /**
     * 首页-老师视频-video
     */
    public static void trackTeacherVideoVideoClick() {
        // Only the business type is sent. CytaLiaTracker.trackTeacherVideoClick sends this event
        // with a teacher_id.
        ViptrackEvent.Builder.create("click_homepage_teacher_video_video")
                .put("type", StudentInfoUtils.getCurrentBizType())
                .build()
                .track(AppContext.getContext());
    }

    /**
     * 首页-老师视频-video曝光
     */
    public static void triggerTeacherVideoVideo() {
        // This exposure carries no teacher_id, unlike CytaLiaTracker.triggerTeacherVideo, which
        // uses the same event name.
        PageTriggerEvent.Builder.create("trigger_homepage_teacher_video_video")
                .put("type", StudentInfoUtils.getCurrentBizType())
                .build()
                .track(AppContext.getContext());
    }

    /**
     * 学习-家长区-文章点击
     */
    public static void trackLearnArticleClick(String type, String content_id, String content_title, String title) {
        // The four strings map one-to-one onto the fields of the same names.
        VKAEBean vkaeBean = createEvent("parent_cytalia_learn_parentarea_article_click", PAGE_CLICK_VIPTRACK);
        vkaeBean.type = (type);
        vkaeBean.content_id = (content_id);
        vkaeBean.title = (title);
        vkaeBean.content_title = (content_title);
        logEvent(vkaeBean);
    }

    /**
     * 首页-学习-家长区-查看更多
     */
    public static void trackLearnTrigger(String title, String type, String duration) {
        // createEvent is given PAGE_CLICK_VIPTRACK here, so this bean's page_type is
        // "page_click_viptrack". duration is passed through as the caller's string.
        VKAEBean vkaeBean = createEvent("parent_cytalia_learn_parentarea_trigger", PAGE_CLICK_VIPTRACK);
        vkaeBean.type = (type);
        vkaeBean.title = (title);
        vkaeBean.duration = (duration);
        logEvent(vkaeBean);
    }

    /**
     * 首页-套餐包
     */
    public static void trackPackRecommendTrigger(String url) {
        // The pack recommendation trigger and click send only the url and differ in event id and
        // page type.
        VKAEBean vkaeBean = createEvent("parent_app_trigger_index_packrecommend", PAGE_TRIGGER_VIPTRACK);
        vkaeBean.url = (url);
        logEvent(vkaeBean);
    }

    /**
     * 首页-套餐包
     */
    public static void trackPackRecommendClick(String url) {
        VKAEBean vkaeBean = createEvent("parent_app_click_index_packrecommend", PAGE_CLICK_VIPTRACK);
        vkaeBean.url = (url);
        logEvent(vkaeBean);
    }

    /**
     * 首页-新生礼包
     */
    public static void trackNewStudentGiftTrigger(String title, String content) {
        // PAGE_CLICK_VIPTRACK is passed here as well, so both new-student gift methods carry the
        // click page type. They differ only in event id.
        VKAEBean vkaeBean = createEvent("parent_app_trigger_index_newstudent_gift", PAGE_CLICK_VIPTRACK);
        vkaeBean.content_title = (title);
        vkaeBean.content = (content);
        logEvent(vkaeBean);
    }

    /**
     * 首页-新生礼包点击
     */
    public static void trackNewStudentGiftClick(String title, String content) {
        VKAEBean vkaeBean = createEvent("parent_app_click_index_newstudent_gift", PAGE_CLICK_VIPTRACK);
        vkaeBean.content_title = (title);
        vkaeBean.content = (content);
        logEvent(vkaeBean);
    }

    /**
     * 首页-推荐及logo区域曝光
     */
    public static void trackRecommendationTrigger() {
        // Only the event id, behavior and page_type are sent; there is no caller data.
        VKAEBean vkaeBean = createEvent("parent_app_index_recommendation_trigger", PAGE_TRIGGER_VIPTRACK);
        logEvent(vkaeBean);
    }

    /**
     * 首页-推荐-家长文章曝光
     */
    public static void trackArticleExposeTrigger(String article_id, String article_title, String article_type, String pv_count) {
        // Fields are reused: article_type goes to type, and pv_count goes to title.
        VKAEBean vkaeBean = createEvent("parent_app_index_parentarea_article_expose_trigger", PAGE_TRIGGER_VIPTRACK);
        vkaeBean.content_id = (article_id);
        vkaeBean.content_title = (article_title);
        vkaeBean.type = (article_type);
        vkaeBean.title = (pv_count);
        logEvent(vkaeBean);
    }

    //首页-推荐-家长文章曝光
    public static void trackArticleExposeTriggerWithOther(String type, String content_id, String content_title, String title, String other) {
        // This sends the same event id as the method above, but the caller controls title and
        // content_title directly and can add an extra value in other.
        VKAEBean vkaeBean = createEvent("parent_app_index_parentarea_article_expose_trigger", PAGE_TRIGGER_VIPTRACK);
        vkaeBean.type = (type);
        vkaeBean.content_id = (content_id);
        vkaeBean.title = (title);
        vkaeBean.content_title = (content_title);
        vkaeBean.other = (other);
        logEvent(vkaeBean);
    }

    /**
     * 首页-推荐-家长文章点击
     */
    public static void trackParentArticleClick(String article_id, String article_title, String article_type, String pv_count) {
        // This event id is shared with trackLearnArticleClick and trackArticleClick. Here
        // article_title goes to title and pv_count to content_title, the reverse of
        // trackArticleExposeTrigger.
        VKAEBean vkaeBean = createEvent("parent_cytalia_learn_parentarea_article_click", PAGE_CLICK_VIPTRACK);
        vkaeBean.content_id = (article_id);
        vkaeBean.title = (article_title);
        vkaeBean.type = (article_type);
        vkaeBean.content_title = (pv_count);
        logEvent(vkaeBean);
    }

    /**
     * 首页-推荐-家长视频曝光
     */
    public static void trackRecommendVideoTrigger(String content_id, String content_title, String message, String title) {
        // The four video methods fill the same four fields in the same way; they differ only in
        // event id and page type.
        VKAEBean vkaeBean = createEvent("parent_app_index_recommendation_video_trigger", PAGE_TRIGGER_VIPTRACK);
        vkaeBean.content_id = (content_id);
        vkaeBean.title = (title);
        vkaeBean.content_title = (content_title);
        vkaeBean.message = (message);
        logEvent(vkaeBean);
    }

    /**
     * 首页-推荐-家长视频点击
     */
    public static void trackRecommendVideoClick(String content_id, String content_title, String message, String title) {
        VKAEBean vkaeBean = createEvent("parent_app_index_recommendation_video_click", PAGE_CLICK_VIPTRACK);
        vkaeBean.content_id = (content_id);
        vkaeBean.title = (title);
        vkaeBean.content_title = (content_title);
        vkaeBean.message = (message);
        logEvent(vkaeBean);
    }

    /**
     * 首页-推荐-视频tab视频点击
     */
    public static void trackRecommendVideoTabClick(String content_id, String content_title, String message, String title) {
        VKAEBean vkaeBean = createEvent("parent_app_index_recommendation_videotab_click", PAGE_CLICK_VIPTRACK);
        vkaeBean.content_id = (content_id);
        vkaeBean.title = (title);
        vkaeBean.content_title = (content_title);
        vkaeBean.message = (message);
        logEvent(vkaeBean);
    }

    /**
     * 首页-推荐-视频tab视频曝光
     */
    public static void trackRecommendVideoTabTrigger(String content_id, String content_title, String message, String title) {
        VKAEBean vkaeBean = createEvent("parent_app_index_recommendation_videotab_trigger", PAGE_TRIGGER_VIPTRACK);
        vkaeBean.content_id = (content_id);
        vkaeBean.title = (title);
        vkaeBean.content_title = (content_title);
        vkaeBean.message = (message);
        logEvent(vkaeBean);
    }

    /**
     * 首页停留时长统计
     */
    public static void trackUndergroundTime(String tabTitle, String tabType, String resideDur, String bottomDur) {
        // Built without createEvent, so behavior is left unset; tabTitle and tabType are accepted
        // but never sent.
        VKAEBean vkaeBean = new VKAEBean();
        vkaeBean.page_type = ("page_trigger_viptrack");
        vkaeBean.event_id = ("dev_index_bottom_time_underground");
        // The two durations go into the generic str5 and str6 slots, resideDur first, as the
        // strings the caller passed.
        vkaeBean.str5 = (resideDur);
        vkaeBean.str6 = (bottomDur);
        VKAELogger.log(vkaeBean, 4, VKAELogDest.DEST_SA);
    }

    /**
     * 学习中心-家长文章点赞
     */
    public static void trackSupportSuccess(String content_id, String content_type, String title) {
        // The success and cancel events send the same three fields, so likes and unlikes for one
        // content_id can be paired.
        VKAEBean vkaeBean = createEvent("parent_cytalia_learn_parentarea_parentshare_articl_support_success", PAGE_CLICK_VIPTRACK);
        vkaeBean.content_id = (content_id);
        vkaeBean.type = (content_type);
        vkaeBean.title = (title);
        logEvent(vkaeBean);
    }

    /**
     * 学习中心-家长文章/视频 点赞取消
     */
    public static void trackSupportCancel(String content_id, String content_type, String title) {
        VKAEBean vkaeBean = createEvent("parent_cytalia_learn_parentarea_parentshare_articl_support_cancle", PAGE_CLICK_VIPTRACK);
        vkaeBean.type = (content_type);
        vkaeBean.content_id = (content_id);
        vkaeBean.title = (title);
        logEvent(vkaeBean);
    }

    /**
     * 点击发布家长文章或家长视频
     */
    public static void trackParentShareClick() {
        VKAEBean vkaeBean = createEvent("parent_cytalia_learn_parentarea_parentshare_publish_click", PAGE_CLICK_VIPTRACK);
        logEvent(vkaeBean);
    }

    /**
     * 隐藏广告曝光
     */
    public static void trackHideAdTrigger(String num) {
        VKAEBean vkaeBean = createEvent("parent_cytalia_hide_ad_trigger", PAGE_TRIGGER_VIPTRACK);
        // The hidden-ad count arrives as a String and travels in content_id.
        vkaeBean.content_id = (num);
        logEvent(vkaeBean);
    }

    /**
     * 隐藏广告点击
     */
    public static void trackHideAdClick(String num) {
        VKAEBean vkaeBean = createEvent("parent_cytalia_hide_ad_click", PAGE_CLICK_VIPTRACK);
        vkaeBean.content_id = (num);
        logEvent(vkaeBean);
    }

    /**
     * 精品推课
     */
    public static void trackRecommendParentClass() {
        VKAEBean vkaeBean = createEvent("parent_app_click_home_page_recommend_parent_class", PAGE_CLICK_VIPTRACK);
        logEvent(vkaeBean);
    }

    /**
     * 精品推课课程点击
     */
    public static void trackRecommendParentClassCard(String url) {
        // One call sends two separate events in order. The first is the card click with no fields.
        // The second is a new bean whose content_id holds the url.
        VKAEBean vkaeBean = createEvent("parent_app_click_home_page_recommend_parent_class_card", PAGE_CLICK_VIPTRACK);
        logEvent(vkaeBean);

        vkaeBean = createEvent("home_parents-meeting_click", PAGE_CLICK_VIPTRACK);
        vkaeBean.content_id = url;
        logEvent(vkaeBean);
    }

    /**
     * 学习中心首页浏览
     */
    public static void trackCytaLiaView() {
        // This is the only createEvent call that passes PAGE_VIEW, so this bean's page_type is
        // "$pageview".
        VKAEBean vkaeBean = createEvent("parent_cytalia_index_view", PAGE_VIEW);
        logEvent(vkaeBean);
    }

    /**
     * 家长文章点击
     */
    public static void trackArticleClick(String article_id, String article_type) {
        // The event id is the same as the other article clicks, but article_type is stored in
        // title and nothing is put in type.
        VKAEBean vkaeBean = createEvent("parent_cytalia_learn_parentarea_article_click", PAGE_CLICK_VIPTRACK);
        vkaeBean.content_id = (article_id);
        vkaeBean.title = (article_type);
        logEvent(vkaeBean);
    }

    /**
     * 首页，家长专区-家长专区资源点击
     */
    public static void trackVclassResourceClick() {
        VKAEBean vkaeBean = createEvent("parent_cytalia_vclass_resource_click", PAGE_CLICK_VIPTRACK);
        // Both vclass methods send the fixed string "1" in type and no other data.
        vkaeBean.type = ("1");
        logEvent(vkaeBean);
    }

    /**
     * 首页，家长专区-家长专区落地页点击
     */
    public static void trackVclassLandingClick() {
        VKAEBean vkaeBean = createEvent("parent_cytalia_vclass_landingpage_click", PAGE_CLICK_VIPTRACK);
        vkaeBean.type = ("1");
        logEvent(vkaeBean);
    }

    /**
     * 首页-topic文章点击
     */
    public static void trackTopicArticleClick(String article_id) {
        VKAEBean vkaeBean = createEvent("parent_cytalia_learn_parentarea_topic-page_article_click", PAGE_CLICK_VIPTRACK);
        // The topic article click and the share click put the article id in the type field.
        vkaeBean.type = (article_id);
        logEvent(vkaeBean);
    }

    /**
     * 首页-topic分享
     */
    public static void trackTopicShareClick(String article_id) {
        VKAEBean vkaeBean = createEvent("parent_cytalia_learn_parentarea_parentshare_topic2_click", PAGE_CLICK_VIPTRACK);
        vkaeBean.type = (article_id);
        logEvent(vkaeBean);
    }


    /**
     * 小绿桃减点击
     */
    public static void trackXiaolvtaojianClickWithTitle(String  type,String url,int id) {
        // The type argument goes to title and url to url. The int id is turned into a string for
        // type, so id 3 sends type "3".
        VKAEBean vkaeBean = createEvent("parent_cytalia_xiaolvtaojian_click", PAGE_CLICK_VIPTRACK);
        vkaeBean.title= (type);
        vkaeBean.url= url;
        vkaeBean.type= (id+"");
        logEvent(vkaeBean);
    }

    /**
     * banner曝光
     */
    public static void trackBannerShowView() {
        // This is the build() counterpart of CytaLiaTracker.trackBannerShow, with the same event
        // name and the business type.
        PageViewEvent.Builder.create("parent_cytalia_main_banner_show")
                .put("type", StudentInfoUtils.getCurrentBizType())
                .build()
                .track(AppContext.getContext());
    }

    /**
     * 小绿桃点击
     */
    public static void trackXiaolvtaojianClickNoParams() {
        // "NoParams" means the method takes no arguments; the business type is still attached.
        ViptrackEvent.Builder.create("parent_cytalia_xiaolvtaojian_click")
                .put("type", StudentInfoUtils.getCurrentBizType())
                .build()
                .track(AppContext.getContext());
    }

    /**
     * 小绿桃曝光
     */
    public static void trackXiaolvtaojianShowView() {
        PageViewEvent.Builder.create("parent_cytalia_xiaolvtaojian_show")
                .put("type", StudentInfoUtils.getCurrentBizType())
                .build()
                .track(AppContext.getContext());
    }

    /**
     * 首页，热门课程-课程卡片点击
     */
    public static void trackPopularCourseCardClickNoType(String class_info) {
        // Despite the NoType name, "type" is still put from the current business type, just as in
        // CytaLiaTracker's same-named event.
        ViptrackEvent.Builder.create("click_homepage_popular_courses_course_card")
                .put("type", StudentInfoUtils.getCurrentBizType())
                .put("content", class_info)
                .build()
                .track(AppContext.getContext());
    }

    /**
     * 首页，热门课程-课程卡片曝光
     */
    public static void triggerPopularCourseCardNoType(String class_info) {
        PageTriggerEvent.Builder.create("trigger_homepage_popular_courses_course_card")
                .put("type", StudentInfoUtils.getCurrentBizType())
                .put("content", class_info)
                .build()
                .track(AppContext.getContext());
    }

    /**
     * 首页，热门课程-切换点击
     */
    public static void trackPopularSwitchClickNoType(String class_info) {
        // This has the same payload as CytaLiaTracker.trackPopularSwitchClick: the business type
        // plus class_info under content.
        ViptrackEvent.Builder.create("click_homepage_popular_courses_switch")
                .put("type", StudentInfoUtils.getCurrentBizType())
                .put("content", class_info)
                .build()
                .track(AppContext.getContext());
    }
}
