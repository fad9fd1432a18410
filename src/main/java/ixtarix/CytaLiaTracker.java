/*
 * Sends analytics events for the learning-center home page: banner, xiaolvtaojian, popular-course
 * and teacher-video interactions. Clicks go through ViptrackEvent, banner and xiaolvtaojian shows
 * through PageViewEvent, and course-card and teacher-video exposures through PageTriggerEvent.
 * Every method puts the current business type under "type", adds at most one caller value,
 * finishes with buildWithSuffix() and tracks against the application context. No state is shared,
 * so the methods can be called in any order. HomeEventLogger sends several of the same event names
 * but finishes them with build().
 */
package ixtarix;

import app.datetime.StudentInfoUtils;
import app.context.AppContext;
import tracking2.PageTriggerEvent;
import tracking2.PageViewEvent;
import tracking2.ViptrackEvent;

public class CytaLiaTracker {
    /**
     * 首页banner点击
     */
    public static void trackBannerClick(String id) {
        // The banner id goes under content_id; "type" always carries the business type rather than
        // anything about the banner.
        ViptrackEvent.Builder.create("parent_cytalia_main_banner_click")
                .put("type", StudentInfoUtils.getCurrentBizType())
                .put("content_id", id)
                .buildWithSuffix()
                .track(AppContext.getContext());
    }

    /**
     * 首页banner曝光
     */
    public static void trackBannerShow() {
        // This exposure is a PageViewEvent, whereas the course-card and teacher-video exposures
        // below use PageTriggerEvent.
        PageViewEvent.Builder.create("parent_cytalia_main_banner_show")
                .put("type", StudentInfoUtils.getCurrentBizType())
                .buildWithSuffix()
                .track(AppContext.getContext());
    }

    /**
     * 小绿桃减点击
     */
    public static void trackXiaolvtaojianClick() {
        ViptrackEvent.Builder.create("parent_cytalia_xiaolvtaojian_click")
                .put("type", StudentInfoUtils.getCurrentBizType())
                .buildWithSuffix()
                .track(AppContext.getContext());
    }

    /**
     * 小绿桃减曝光
     */
    public static void trackXiaolvtaojianShow() {
        PageViewEvent.Builder.create("parent_cytalia_xiaolvtaojian_show")
                .put("type", StudentInfoUtils.getCurrentBizType())
                .buildWithSuffix()
                .track(AppContext.getContext());
    }

    /**
     * 热门课程卡片点击
     */
    public static void trackPopularCourseCardClick(String class_info) {
        // class_info goes under "content", the same key the card trigger and the switch click use.
        // All three popular-course events therefore carry it in one place.
        ViptrackEvent.Builder.create("click_homepage_popular_courses_course_card")
                .put("type", StudentInfoUtils.getCurrentBizType())
                .put("content", class_info)
                .buildWithSuffix()
                .track(AppContext.getContext());
    }

    /**
     * 热门课程卡片曝光
     */
    public static void triggerPopularCourseCard(String class_info) {
        // This is the exposure counterpart of the card click above, with the same payload but a
        // trigger_-prefixed name and PageTriggerEvent.
        PageTriggerEvent.Builder.create("trigger_homepage_popular_courses_course_card")
                .put("type", StudentInfoUtils.getCurrentBizType())
                .put("content", class_info)
                .buildWithSuffix()
                .track(AppContext.getContext());
    }

    /**
     * 热门课程切换点击
     */
    public static void trackPopularSwitchClick(String class_info) {
        ViptrackEvent.Builder.create("click_homepage_popular_courses_switch")
                .put("type", StudentInfoUtils.getCurrentBizType())
                .put("content", class_info)
                .buildWithSuffix()
                .track(AppContext.getContext());
    }

    /**
     * 热门课程查看更多按钮点击
     */
    public static void trackPopularMoreClick() {
        // No class information is sent here. HomeEventLogger.trackPopularMoreClick sends
        // class_info under content with this same event name.
        ViptrackEvent.Builder.create("click_homepage_popular_courses_more")
                .put("type", StudentInfoUtils.getCurrentBizType())
                .buildWithSuffix()
                .track(AppContext.getContext());
    }

    /**
     * 老师视频查看更多按钮点击
     */
    public static void trackTeacherVideoMoreClick() {
        ViptrackEvent.Builder.create("click_homepage_teacher_video_more")
                .put("type", StudentInfoUtils.getCurrentBizType())
                .buildWithSuffix()
                .track(AppContext.getContext());
    }

    /**
     * 老师视频卡片点击
     */
    public static void trackTeacherVideoClick(String teacher_id) {
        // The teacher id is sent under its own teacher_id key. The matching exposure and
        // reservation methods use that key too.
        ViptrackEvent.Builder.create("click_homepage_teacher_video_video")
                .put("type", StudentInfoUtils.getCurrentBizType())
                .put("teacher_id", teacher_id)
                .buildWithSuffix()
                .track(AppContext.getContext());
    }

    /**
     * 老师视频卡片曝光
     */
    public static void triggerTeacherVideo(String teacher_id) {
        PageTriggerEvent.Builder.create("trigger_homepage_teacher_video_video")
                .put("type", StudentInfoUtils.getCurrentBizType())
                .put("teacher_id", teacher_id)
                .buildWithSuffix()
                .track(AppContext.getContext());
    }

    /**
     * 老师视频课程预约点击
     */
    public static void trackTeacherVideoReservationClick(String teacher_id) {
        // HomeEventLogger has a reservation method with this event name that takes no teacher_id
        // and uses build().
        ViptrackEvent.Builder.create("click_homepage_teacher_video_reservation")
                .put("type", StudentInfoUtils.getCurrentBizType())
                .put("teacher_id", teacher_id)
                .buildWithSuffix()
                .track(AppContext.getContext());
    }
}
