/*
 * Holds string constants used as analytics event identifiers for the finished-class page's
 * classroom question prompt, the course record page, and parent clicks on finished-class
 * operations and teacher info.
 */
package app.tracking2;

public class ClassroomTrackEvents {
    /**
     * 触发点埋点事件：完成课程页，课堂问答
     */
    public static final String TALRENO_CLASSROOMQUESTION_EXHIBIT = "trigger_finishedclass_classroomquestion_exhibit";
    /**
     * The exhibit id above uses a trigger_ prefix, while these three action ids use click_.
     */
    public static final String TALRENO_CLASSROOMQUESTION_CLICK = "click_finishedclass_classroomquestion_cli";
    public static final String TALRENO_CLASSROOMQUESTION_CLOSE = "click_finishedclass_classroomquestion_close";
    public static final String TALRENO_CLASSROOMQUESTION_ALERTS = "click_finishedclass_classroomquestion_alerts";


    /**
     * 触发点埋点事件：课程记录页埋点，app学习课程次数
     */
    public static final String PARENT_APP_COURSESTAKEN_BUTTON_CLICK = "parent_app_coursestaken_button_click";

    public static final String VALUE_PARENT_CLICK_AT_FINISHED_CLASS_BUTTON = "parent_app_finished_class_operation_click";
    public static final String VALUE_PARENT_CLICK_AT_TEACHER_INFO = "parent_app_completedCourse_teacherInfo_click";
}
