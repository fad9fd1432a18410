/*
 * Static helpers that each send one analytics event, or two in trackParentMeetingClick. Every
 * method runs the same chain: create a builder with a fixed event name, attach zero or more
 * key/value properties, build it, and call track with the caller's Context. Three builder types
 * are used: ViptrackEvent, PageTriggerEvent and PageViewEvent. The choice is fixed per method, and
 * the class holds no state. Several event names are shared by more than one method with different
 * property sets, so pick a method by the properties it attaches.
 */
package app.tracking3;

import android.content.Context;
import android.text.TextUtils;

import tracking2.PageTriggerEvent;
import tracking2.PageViewEvent;
import tracking2.ViptrackEvent;

public class ParentTracking {

    public static final String PARENT_APP_ADV_EXPO = "adv_h5_expo";
    public static final String PARENT_APP_ADV_CLICK = "adv_h5_click";
    public static final String PARENT_APP_ADV_CLOSE = "adv_h5_click_close";
    public static final String COUPON_CONTENT_RECEIVE = "立即领取";
    public static final String COUPON_CONTENT_CLOSE = "关闭";

    /**
     * 发现TAB-发现老师
     * @param context Context
     */
    public static void trackFindTeacherMore(Context context) {
        ViptrackEvent.Builder.create("parent_cytalia_findteacher_more_click").build().track(context);
    }

    /**
     * Shares its event name with trackLearnTrigger but goes through PageTriggerEvent and carries
     * no duration. The two reports differ only in builder type and the duration property.
     */
    public static void trackLearnEntryTrigger(Context context) {
        PageTriggerEvent.Builder.create("parent_cytalia_learn_parentarea_trigger").build().track(context);
    }

    /**
     * 学习中心 推荐-小绿桃小图标的点击量
     * @param context Context
     */
    public static void trackXiaolvTaojianClick(Context context, int index, String name, String url) {
        // index is sent as an int under $element_position, while trackRecommendResourceClick sends
        // its position as a String under the same key.
        ViptrackEvent.Builder.create("parent_cytalia_xiaolvtaojian_click")
                .put("$element_position", index)
                .put("$title", name)
                .put("$url", url)
                .build().track(context);
    }

    /**
     * 首页入口点击
     * @param context Context
     */
    public static void trackKidsCircleClick(Context context, String parentId, String contentTitle) {
        // Uses the same event name as trackKidsCircleEntryClick; this variant adds parent_id and
        // content_title, while the other sends the bare event.
        ViptrackEvent.Builder.create("parent_discover_kidscircle_click")
                .put("parent_id", parentId)
                .put("content_title", contentTitle)
                .build().track(context);
    }

    /**
     * 萌拍萌宝消息提示
     * @param context Context
     */
    public static void trackKidsCircleMsgShow(Context context, String parentId, String contentTitle, String reason) {
        // The reason argument is stored under the content key, not under a key of its own.
        PageTriggerEvent.Builder.create("parent_kidscircle_msg_show")
                .put("parent_id", parentId)
                .put("content_title", contentTitle)
                .put("content", reason)
                .build().track(context);
    }

    /**
     * 首页-发现-萌拍萌宝视频点击量
     * @param context Context
     */
    public static void trackKidsCircleVideoClick(Context context) {
        ViptrackEvent.Builder.create("parent_discover_kiadscircle_video_click").build().track(context);
    }

    /**
     * 首页-发现-萌拍萌宝入口点击量
     * @param context Context
     */
    public static void trackKidsCircleEntryClick(Context context) {
        // Sends a bare event under the name trackKidsCircleClick also uses. Reports from the two
        // methods can only be told apart by whether parent_id and content_title are present.
        ViptrackEvent.Builder.create("parent_discover_kidscircle_click").build().track(context);
    }

    /**
     * 首页-萌拍萌宝点击活动点击量
     * @param context Context
     */
    public static void trackKidShowActivityClick(Context context,String contentId) {
        ViptrackEvent.Builder.create("parent_cytalia_kidshow_activity_click").build().track(context);
    }

    /**
     * 首页-萌拍萌宝点击资源点击量
     * @param context Context
     */
    public static void trackKidShowResourceClick(Context context,String contentId) {
        ViptrackEvent.Builder.create("parent_cytalia_kidshow_resource_click").build().track(context);
    }

    /**
     * 首页-萌拍萌宝落地页点击量
     * @param context Context
     */
    public static void trackKidShowLandingClick(Context context) {
        ViptrackEvent.Builder.create("parent_cytalia_kidshow_landingpage_click").build().track(context);
    }

    /**
     * [学习中心>我的中心>入口点击量]
     * @param context Context
     */
    public static void trackMyCenterClick(Context context) {
        ViptrackEvent.Builder.create("parent_cytalia_learn_parentarea_mycenter_click").build().track(context);
    }

    /**
     * [家庭帮助>内容详情>内容点击量]
     * @param context Context
     */
    public static void trackArticleClick(Context context, String contentId, String contentTitle) {
        // One of four methods that send parent_cytalia_learn_parentarea_article_click. This one
        // and trackArticleOpen attach only content_id and $title, while trackArticleClickWithType
        // and trackArticleClickTyped also add a type.
        ViptrackEvent.Builder.create("parent_cytalia_learn_parentarea_article_click").put("content_id", contentId).put("$title", contentTitle).build().track(context);
    }

    /**
     * [家长分享>发布入口>点击量]
     * @param context Context
     */
    public static void trackParentSharePublishClick(Context context) {
        // Goes through PageTriggerEvent rather than ViptrackEvent, unlike most click events in
        // this class.
        PageTriggerEvent.Builder.create("parent_cytalia_learn_parentarea_parentshare_publish_click").build().track(context);
    }

    /**
     * [学习中心>我的中心>浏览量]
     * @param context Context
     */
    public static void trackMyCenterView(Context context) {
        // A view event sent through PageTriggerEvent, whereas trackLearnView and trackDiscoverView
        // use PageViewEvent.
        PageTriggerEvent.Builder.create("parent_cytalia_learn_parentarea_mycenter_view").build().track(context);
    }

    /**
     * 首页-课程新消息落地页点击量
     * @param context Context
     */
    public static void trackNewCourseMsgClick(Context context) {
        ViptrackEvent.Builder.create("parent_newcouresemsg_click").build().track(context);
    }

    /**
     * [家长分享>话题详情>停留时长]
     * @param context Context
     */
    public static void trackTopicTimeTrigger(Context context, long duration, String topic) {
        // duration is passed through unchanged, so its unit is whatever the caller measured; the
        // topic is sent under the type key.
        PageViewEvent.Builder.create("parent_cytalia_learn_parentarea_parentshare_topic_time_triggeer").put("duration", duration).put("type", topic).build().track(context);
    }

    /**
     * [家长话题新版-话题详情页PV]
     * @param context Context
     */
    public static void trackTopicPageView(Context context, String topic) {
        // The topic goes under type, matching trackTopicTimeTrigger, so the view and the stay time
        // of one topic share that property.
        PageViewEvent.Builder.create("parent_cytalia_learn_parentarea_topic-page").put("type", topic).build().track(context);
    }

    public static void trackLearnTrigger(Context context, long duration) {
        // Called by PageStayTimer.flushDuration with a System.currentTimeMillis difference in
        // milliseconds; for example, a start of 10000 flushed at 25000 sends duration 15000.
        PageViewEvent.Builder.create("parent_cytalia_learn_parentarea_trigger").put("duration", duration).build().track(context);
    }

    public static void trackIndexPackRecommendClick(Context context, String contentId) {
        // The content id is written under the $url key, the same key
        // trackIndexPackRecommendTrigger fills with a url, so both events are keyed alike.
        ViptrackEvent.Builder.create("parent_app_click_index_packrecommend").put("$url", contentId).build().track(context);
    }

    public static void trackIndexPackRecommendTrigger(Context context, String url) {
        PageTriggerEvent.Builder.create("parent_app_trigger_index_packrecommend").put("$url", url).build().track(context);
    }

    public static void trackRecommendResourceClick(Context context, String index, String contentID) {
        // index is a String here; trackRecommendResourceTrigger sends the same two properties,
        // with the same types, for the matching trigger event.
        ViptrackEvent.Builder.create("parent_cytalia_recommendation_resource_click")
                .put("$element_position", index).put("content_id", contentID).build().track(context);
    }

    public static void trackRecommendLandingClick(Context context) {
        ViptrackEvent.Builder.create("parent_cytalia_recommendation_landingpage_click")
                .build().track(context);
    }

    public static void trackZxkVideoClick(Context context) {
        ViptrackEvent.Builder.create("parent_h5_click_zxk_video")
                .build().track(context);
    }

    /**
     * show is sent as an int under type; trackHomePopupCancel and trackHomePopupSave use the same
     * key and type, so one value can be followed through show, cancel and save.
     */
    public static void trackHomePopupShow(Context context, int show) {
        PageTriggerEvent.Builder.create("trigger_home_popup_show")
                .put("type", show)
                .build().track(context);
    }

    /**
     * [家长首页碎片信息变化-根据不同信息进行页面pv]
     * @param content 内容类型
     */
    public static void trackHomePopupNewShow(Context context, String content) {
        // The new popup events carry a String under content instead of an int under type;
        // trackHomePopupNewCancel and trackHomePopupNewSave have the same shape.
        PageTriggerEvent.Builder.create("trigger_home_popup_new_show")
                .put("content", content)
                .build().track(context);
    }

    public static void trackLearnView(Context context) {
        PageViewEvent.Builder.create("parent_cytalia_learn_view")
                .build().track(context);
    }

    public static void trackResourcesClick(Context context, String contentTitle) {
        // contentTitle is sent under $title; no content id is attached.
        ViptrackEvent.Builder.create("parent_cytalia_resources_click").put("$title", contentTitle).build().track(context);
    }

    public static void
    trackMainBannerView(Context context, String contentId, int index) {
        // The int position goes under $element_position, the same key the other position-aware
        // methods use, next to the banner's content_id.
        PageTriggerEvent.Builder.create("parent_cytalia_main_banner_view")
                .put("content_id", contentId)
                .put("$element_position", index)
                .build().track(context);
    }


    public static void trackHomePopupButtonClick(Context context, String popupName) {
        PageTriggerEvent.Builder.create("parent_app_click_APP_home_APP_popup_button").build().track(context);
    }

    public static void trackCollectionClick(Context context, String contentTitle, String type) {
        // type and contentTitle go under type and $title, the same keys the typed article clicks
        // use.
        ViptrackEvent.Builder.create("parent_cytalia_learn_parentarea_collection_click").put("type", type).put("$title", contentTitle).build().track(context);
    }

    public static void trackHomePopupTrigger(Context context) {
        PageTriggerEvent.Builder.create("parent_app_trigger_APP_home_APP_popup_show").build().track(context);
    }

    public static void trackArticleReplyClick(Context context, String type, String contentTitle, String contentId) {
        // Shares its event name with trackArticleReplyClickAlt. The two differ only in $title,
        // which is the number 1 here and 0 there; the real title is sent under content_title.
        ViptrackEvent.Builder.create("parent_cytalia_learn_parentarea_article-list_reply_click").put("type", type)
        .put("$title", 1).put("content_title", contentTitle).put("content_id", contentId).build().track(context);
    }

    public static void trackMessageCenterClick(Context context) {
        // content_id is always the fixed text 学习中心 (learning center), whichever screen calls this.
        ViptrackEvent.Builder.create("parent_profile_message_center_click").put("content_id", "学习中心").build().track(context);
    }

    public static void trackClassDateClick(Context context) {
        ViptrackEvent.Builder.create("parent_cytalia_coursecard_classdate_click").build().track(context);
    }

    public static void trackRecommendParentClassClick(Context context) {
        ViptrackEvent.Builder.create("parent_app_click_home_page_recommend_parent_class").build().track(context);
    }

    public static void trackCourseTaskClick(Context context) {
        ViptrackEvent.Builder.create("parent_cytalia_coursecard_task_click").build().track(context);
    }

    public static void trackParentMeetingClick(Context context, String class_name) {
        // Each call sends two events in order: first a card click with no properties, then the
        // parents-meeting click with class_name under content_id.
        ViptrackEvent.Builder.create("parent_app_click_home_page_recommend_parent_class_card").build().track(context);
        ViptrackEvent.Builder.create("home_parents-meeting_click").put("content_id", class_name).build().track(context);
    }

    public static void trackHomePopupCancel(Context context, int show) {
        ViptrackEvent.Builder.create("click_home_popup_cli_cancle")
                .put("type", show)
                .build().track(context);
    }

    public static void trackRecommendParentClassCardTrigger(Context context) {
        // Sent through ViptrackEvent, unlike trackHomePopupTrigger and
        // trackRecommendResourceTrigger, which use PageTriggerEvent.
        ViptrackEvent.Builder.create("parent_app_trigge_home_page_recommend_parent_class_card").build().track(context);
    }

    /**
     * 首页新版弹窗取消按钮
     * @param content 弹窗的内容类型
     */
    public static void trackHomePopupNewCancel(Context context, String content) {
        ViptrackEvent.Builder.create("click_home_popup_new_cli_cancle")
                .put("content", content)
                .build().track(context);
    }

    /**
     * 家长文章点击按钮
     */
    public static void trackArticleClickWithType(Context context, String contentId, String type, String contentTitle) {
        // Same event as trackArticleClick with an added type. A null type is passed to put as it
        // is, whereas trackArticleClickTyped substitutes an empty string.
        ViptrackEvent.Builder.create("parent_cytalia_learn_parentarea_article_click").put("content_id", contentId).put("type", type).put("$title", contentTitle).build().track(context);
    }

    public static void trackHomePopupSave(Context context, int show) {
        ViptrackEvent.Builder.create("click_home_popup_cli_preservation")
                .put("type", show)
                .build().track(context);
    }

    public static void trackAdvertisementClick(Context context, String contentId, String type, String contentTitle) {
        ViptrackEvent.Builder.create("home_parentarea_advertisement_click").put("content_id", contentId).put("type", type).put("$title", contentTitle).build().track(context);
    }

    /**
     * 首页新版弹窗保存按钮
     * @param content 弹窗的内容类型
     */
    public static void trackHomePopupNewSave(Context context, String content) {
        ViptrackEvent.Builder.create("click_home_popup_new_cli_preservation")
                .put("content", content)
                .build().track(context);
    }

    public static void trackTabClick(Context context, String title) {
        // Behaves the same as trackTabSelect: same event name, with the argument under content_id.
        ViptrackEvent.Builder.create("parent_cytalia_learn_parentarea_tab_click").put("content_id", title).build().track(context);
    }

    public static void trackHomeTopIconClick(Context context, String url) {
        ViptrackEvent.Builder.create("parent_app_click_homepage_top_icon")
                .put("$url", url)
                .build().track(context);
    }

    public static void trackParentShareTopicClick(Context context, String type) {
        // Same event and property as trackTopicDetailClick.
        ViptrackEvent.Builder.create("parent_cytalia_learn_parentarea_parentshare_topic_click").put("type", type).build().track(context);
    }

    public static void trackArticleOpen(Context context, String id, String title) {
        // Sends exactly what trackArticleClick sends; only the parameter names differ.
        ViptrackEvent.Builder.create("parent_cytalia_learn_parentarea_article_click").put("content_id", id).put("$title", title).build().track(context);
    }

    public static void trackVClassResourceClick(Context context) {
        ViptrackEvent.Builder.create("parent_cytalia_vclass_resource_click").build().track(context);
    }

    public static void trackArticleClickTyped(Context context, String id, String title, String type) {
        // TextUtils.isEmpty is true for both null and "", so a null or empty type is sent as ""
        // and any other value as given; for example, type null yields type="".
        ViptrackEvent.Builder.create("parent_cytalia_learn_parentarea_article_click").put("content_id", id)
                .put("$title", title).put("type", TextUtils.isEmpty(type) ? "" : type).build().track(context);
    }

    public static void trackRecommendResourceTrigger(Context context, String index, String contentId) {
        // The trigger counterpart of trackRecommendResourceClick, with the same String position
        // and content_id.
        PageTriggerEvent.Builder.create("parent_cytalia_recommendation_resource_trigger")
                .put("$element_position", index).put("content_id", contentId).build().track(context);
    }

    public static void trackArticleSupportSuccess(Context context, String id, String reason, String label) {
        // reason goes under type and label under $title. trackArticleSupportCancel sends the same
        // properties under its own event name, so success and cancel differ only by name.
        ViptrackEvent.Builder.create("parent_cytalia_learn_parentarea_parentshare_articl_support_success").put("content_id", id).put("type", reason).put("$title", label).build().track(context);
    }

    public static void trackArticleSupportCancel(Context context, String id, String reason, String label) {
        ViptrackEvent.Builder.create("parent_cytalia_learn_parentarea_parentshare_articl_support_cancle").put("content_id", id).put("type", reason).put("$title", label).build().track(context);
    }

    public static void trackVClassLandingClick(Context context) {
        ViptrackEvent.Builder.create("parent_cytalia_vclass_landingpage_click").build().track(context);
    }

    public static void trackTabSelect(Context context, String id) {
        ViptrackEvent.Builder.create("parent_cytalia_learn_parentarea_tab_click").put("content_id", id).build().track(context);
    }

    public static void trackArticleReplySendClick(Context context, String type, String contentTitle, String contentId) {
        // Unlike the reply click events, no $title is set here; the title goes only under
        // content_title.
        ViptrackEvent.Builder.create("parent_cytalia_learn_parentarea_article-list_reply-send_click").put("type", type).put("content_title", contentTitle).put("content_id", contentId).build().track(context);
    }

    /**
     * [家长话题-话题详情页文章点击]
     */
    public static void trackTopicArticleClick(Context context, String type) {
        ViptrackEvent.Builder.create("parent_cytalia_learn_parentarea_topic-page_article_click").put("type",type).build().track(context);
    }

    public static void trackTopicPublishClick(Context context, String topicType) {
        ViptrackEvent.Builder.create("parent_cytalia_learn_parentarea_parentshare_topic_publish_click").put("type", topicType).build().track(context);
    }

    public static void trackTopicRankClick(Context context, String topicType, int rankType) {
        // rankType 0 sends 默认排序 (default order); any other value, for example 1 or -1, sends 热帖排行
        // (hot post ranking).
        ViptrackEvent.Builder.create("parent_cytalia_learn_parentarea_parentshare_topic_rank_click").put("type", topicType).put("content", rankType == 0 ? "默认排序" : "热帖排行").build().track(context);
    }

    public static void trackTopicShareClick(Context context, String topicType) {
        ViptrackEvent.Builder.create("parent_cytalia_learn_parentarea_parentshare_topic_share_click").put("type", topicType).build().track(context);
    }

    public static void trackTopicDetailClick(Context context, String topicType) {
        ViptrackEvent.Builder.create("parent_cytalia_learn_parentarea_parentshare_topic_click").put("type", topicType).build().track(context);
    }

    /**
     * [家长话题-话题分类标签点击量]
     */
    public static void trackTopic2Click(Context context, String topic) {
        // The topic goes under type, the same key trackTopicDetailClick uses for its topic.
        ViptrackEvent.Builder.create("parent_cytalia_learn_parentarea_parentshare_topic2_click").put("type", topic).build().track(context);
    }

    public static void trackArticleReplyClickAlt(Context context, String type, String contentTitle, String contentId) {
        // Counterpart of trackArticleReplyClick, with $title set to 0 instead of 1.
        ViptrackEvent.Builder.create("parent_cytalia_learn_parentarea_article-list_reply_click").put("type", type).put("$title", 0).put("content_title", contentTitle).put("content_id", contentId).build().track(context);
    }

    public static void trackVoteButtonClick(Context context, String id, String label) {
        // label is stored under content, beside the id under content_id.
        ViptrackEvent.Builder.create("parent_cytalia_learn_parentarea_vote-button_click").put("content_id", id).put("content", label).build().track(context);
    }

    public static void trackDiscoverView(Context context) {
        // Sent through PageViewEvent with no properties.
        PageViewEvent.Builder.create("parent_cytalia_discover_view").build().track(context);
    }

    public static void trackTeacherInfoClick(Context context) {
        ViptrackEvent.Builder.create("parent_cytalia_findteacher_teacherinfo_click").build().track(context);
    }
}
