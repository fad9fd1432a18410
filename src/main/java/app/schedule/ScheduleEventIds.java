/*
 * Holds the string ids of the schedule home page's analytics events, which ScheduleTracker passes
 * to the Viptrack, page-trigger and page-view builders. The values are fixed wire names, and
 * several constant names do not match them, so trace an event by its value.
 */
package app.schedule;

/**
 * Names and values differ in places. PARENT_SCHEDULE_CLASS_LIST holds the timetable more-click id,
 * and the MEDAL and CERTIFICATE constants hold the check-details and medal popup ids respectively.
 */
public class ScheduleEventIds {
    public static final String PARENT_CLASS_TIMETABLE_CLICK="parent_class_timetable_click";
    /**
     * 独家课程板块曝光
     */
    public static final String PARENT_SCHEDULE_EXCLUSIVE_VIEW="parent_schedule_exclusive_view";
    /**
     * 独家课程板块点击
     */
    public static final String PARENT_SCHEDULE_EXCLUSIVE_CLICK="parent_schedule_exclusive_click";
    /**
     * 独家课程口语伴学
     */
    public static final String PARENT_APP_EXCLUSIVE_WANGXIAO_TRIGGER = "parent_schedule_exclusive_wangxiao_view";
    /**
     * These open and close clicks pair with the exposure id above, and ScheduleTracker sends all
     * three without properties.
     */
    public static final String PARENT_APP_EXCLUSIVE_WANGXIAO_OPEN_CLICK = "parent_schedule_exclusive_wangxiao_open_click";
    public static final String PARENT_APP_EXCLUSIVE_WANGXIAO_CLOSE_CLICK = "parent_schedule_exclusive_wangxiao_close_click";
    /**
     * 课程提醒区域点击
     */
    public static final String PARENT_SCHEDULE_INFO_CLICK= "parent_schedule_info_click";
    /**
     * 全部预约课程点击
     */
    public static final String PARENT_SCHEDULE_CLASS_LIST ="parent_class_timetable_more_click";
    /**
     * 课程类型tab点击
     */
    public static final String PARENT_SCHEDULE_CLASS_TYPE_CLICK= "parent_schedule_class_type_click";
    /**
     * 梯度效率工具点击
     */
    public static final String PARENT_SCHEDULE_STUDY_EXTEND_CLICK= "parent_schedule_xiaolvtaojian_click";

    /**
     * trackStudentSwitch sends this id with no properties.
     */
    public static final String PARENT_SWITCH_STUDENT_CLICK= "parent_switch_student_click";
    //查成绩
    public static final String PARENT_SCHEDULE_COURSE_MEDAL="Popup_CheckDetails_Click";
    //奖章
    public static final String PARENT_SCHEDULE_COURSE_CERTIFICATE="Popup_Medal_Click";

    /**
     * 首页近期预约课程
     * 近期预约课程曝光
     * 近期预约课程标题点击
     */
    //近期课程标题点击
    public static final String PARENT_SCHEDULE_RECENT_BOOKED_TITLE_CLICK= "parent_schedule_recent_booked_title_click";
    //近期课程曝光
    public static final String PARENT_APP_RECENT_CLASS_TRIGGER = "parent_schedule_recent_booked_course_show";

    /**
     * 首页口语二楼
     * 科目块点击
     */
    public static final String PARENT_APP_TRIGGER_SUBJIEC = "parent_app_trigger_subject";
}
