/*
 * Data bean for one course card. It holds course and lesson identifiers and names, a scheduled
 * time and display strings, status fields, a teacher, card buttons and tags. It also holds links
 * and entry data for live class, wake-up lesson, an AI assistant and a self-study task. Nested
 * @Keep types hold the grouped parts. Most fields have plain getter and setter pairs that neither
 * copy nor validate, so list getters return the stored list itself and unset object fields stay
 * null. aiChatEntrance, ButtonListBean.notifier and the fields of AiChatEntrance and StudyTask are
 * public and have no accessors.
 */
package com.cyvonex.schedule.coursecard;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CourseItemInfo {

    private String id;
    private String courseId;
    private String courseName;
    /**
     * Primitive fields default to 0 when never set, so a stored 0 cannot be told apart from a
     * missing value.
     */
    private int businessLine;
    /**
     * Kept as a raw long; this class fixes no unit or epoch for it.
     */
    private long scheduledDateTime;
    private String lessonId;
    private String lessonTopic;
    private String templateType;
    /**
     * Nested holder with a single link string; null when never set.
     */
    private DtReportBean dtReport;
    private String courseType;
    private String status;
    private String statusText;
    private int linkType;
    private String showTime;
    private String showSubTime;
    private String finishType;
    private String lessonShowName;
    /**
     * Also a raw long with no unit stated here; defaults to 0.
     */
    private long onlineClassDuration;
    private TeacherInfoBean teacherInfo;
    /**
     * Stored and returned as the same list instance; null when never set, so callers check before
     * iterating.
     */
    private List<ButtonListBean> buttonList;
    private List<TagListBean> tagList;

    //跳转直播课进教室
    private String classLink;
    /**
     * Raw long like scheduledDateTime, with no conversion done in this class.
     */
    private long watchLiveDateTime;

    //唤醒课
    private String wakeLink;

    //AI助手入口信息
    public AiChatEntrance aiChatEntrance;

    //自学题库入口信息
    private StudyTask studyTask;

    @Keep
    public static class DtReportBean {

        private String link;

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    public int getBusinessLine() {
        return businessLine;
    }

    public List<ButtonListBean> getButtonList() {
        return buttonList;
    }

    public String getClassLink() {
        return classLink;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getCourseType() {
        return courseType;
    }

    public DtReportBean getDtReport() {
        return dtReport;
    }

    public String getFinishType() {
        return finishType;
    }

    public String getId() {
        return id;
    }

    public String getLessonId() {
        return lessonId;
    }

    public String getLessonShowName() {
        return lessonShowName;
    }

    public String getLessonTopic() {
        return lessonTopic;
    }

    public int getLinkType() {
        return linkType;
    }

    public long getOnlineClassDuration() {
        return onlineClassDuration;
    }

    public long getScheduledDateTime() {
        return scheduledDateTime;
    }

    public String getShowSubTime() {
        return showSubTime;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusText() {
        return statusText;
    }

    public StudyTask getStudyTask() {
        return studyTask;
    }

    public List<TagListBean> getTagList() {
        return tagList;
    }

    public TeacherInfoBean getTeacherInfo() {
        return teacherInfo;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getWakeLink() {
        return wakeLink;
    }

    public long getWatchLiveDateTime() {
        return watchLiveDateTime;
    }

    public void setBusinessLine(int businessLine) {
        this.businessLine = businessLine;
    }

    public void setButtonList(List<ButtonListBean> buttonList) {
        this.buttonList = buttonList;
    }

    public void setClassLink(String classLink) {
        this.classLink = classLink;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

    public void setDtReport(DtReportBean dtReport) {
        this.dtReport = dtReport;
    }

    public void setFinishType(String finishType) {
        this.finishType = finishType;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public void setLessonShowName(String lessonShowName) {
        this.lessonShowName = lessonShowName;
    }

    public void setLessonTopic(String lessonTopic) {
        this.lessonTopic = lessonTopic;
    }

    public void setLinkType(int linkType) {
        this.linkType = linkType;
    }

    public void setOnlineClassDuration(long onlineClassDuration) {
        this.onlineClassDuration = onlineClassDuration;
    }

    public void setScheduledDateTime(long scheduledDateTime) {
        this.scheduledDateTime = scheduledDateTime;
    }

    public void setShowSubTime(String showSubTime) {
        this.showSubTime = showSubTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatusText(String statusText) {
        this.statusText = statusText;
    }

    public void setStudyTask(StudyTask studyTask) {
        this.studyTask = studyTask;
    }

    public void setTagList(List<TagListBean> tagList) {
        this.tagList = tagList;
    }

    public void setTeacherInfo(TeacherInfoBean teacherInfo) {
        this.teacherInfo = teacherInfo;
    }

    public void setTemplateType(String templateType) {
        this.templateType = templateType;
    }

    public void setWakeLink(String wakeLink) {
        this.wakeLink = wakeLink;
    }

    public void setWatchLiveDateTime(long watchLiveDateTime) {
        this.watchLiveDateTime = watchLiveDateTime;
    }

    /**
     * Raw description of one card button. The constants below give named values for showType and
     * type; this class does not check that the stored values match them.
     */
    @Keep
    public static class ButtonListBean {

        private String action;
        private String text;
        private String icon;
        private String type;
        /**
         * Only stored and returned; nothing here reads it.
         */
        private String password;
        private int showType;
        /**
         * Public with no accessor; false by default.
         */
        public boolean notifier;    //是否显示通知图标

        //  light: 浅色
        //  gray: 深色
        public static final int SHOW_TYPE_LIGHT = 1;
        /**
         * showType is a plain int, so values other than these two constants can still be stored.
         */
        public static final int SHOW_TYPE_GRAY = 2;

        public static final String TYPE_WATCH_LIVE = "watchLive";
        /**
         * Named values for the type field, compared as strings wherever they are used.
         */
        public static final String TYPE_CLASS_ROOM = "intoClassroom";

        public String getAction() {
            return action;
        }

        public String getIcon() {
            return icon;
        }

        public String getPassword() {
            return password;
        }

        public int getShowType() {
            return showType;
        }

        public String getText() {
            return text;
        }

        public String getType() {
            return type;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    /**
     * A tag on a card. highlightColor is held as a string, so any parsing into a color is left to
     * whoever reads it.
     */
    @Keep
    public static class TagListBean {

        private String text;
        private String highlightColor;
        /**
         * Plain int with no named constants in this class; 0 when never set.
         */
        private int showType;

        public String getHighlightColor() {
            return highlightColor;
        }

        public int getShowType() {
            return showType;
        }

        public String getText() {
            return text;
        }

        public void setHighlightColor(String highlightColor) {
            this.highlightColor = highlightColor;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Teacher shown on a card: id, name, avatar and a link, all strings that stay null when never
     * set.
     */
    @Keep
    public static class TeacherInfoBean {

        private String id;
        private String name;
        private String avatar;
        private String teacherLink;

        public String getAvatar() {
            return avatar;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getTeacherLink() {
            return teacherLink;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTeacherLink(String teacherLink) {
            this.teacherLink = teacherLink;
        }
    }

    /**
     * All fields are public with no accessors; the booleans default to false and the strings to
     * null.
     */
    @Keep
    public static class AiChatEntrance {
        public boolean showEntrance;  //是否展示入口信息
        public boolean enterFlag; //是否进入了AI助手聊天页面，并聊天
        public String entranceName;  //入口名称
        public String entranceIconUrl;   //入口icon，未点击的icon
        public String entranceLinkText;  //点击前后都是这个
        public String entranceLink;  //跳转的链接
    }

    /**
     * Public fields only; url and unFinishCount are both null when never set.
     */
    @Keep
    public static class StudyTask {
        public String url; //点击跳转链接
        /**
         * Number accepts any boxed numeric type and can be null, so a caller must check it before
         * calling intValue or a similar method.
         */
        public Number unFinishCount; //数量
    }
}
