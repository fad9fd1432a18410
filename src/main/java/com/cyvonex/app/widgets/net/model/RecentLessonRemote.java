/*
 * Mirrors the widget endpoint's answer: one server time plus one entry per child. Each entry nests
 * a ClassDTO (id and scheduled time) and a LessonDTO (id and names). @Keep on the outer class and
 * on each nested class keeps their field names through shrinking, so they still match the answer's
 * keys. Nothing here validates, sorts or flattens the data.
 */
package com.cyvonex.app.widgets.net.model;

import androidx.annotation.Keep;
import java.util.List;

/**
 * The server's answer for the widget's nearest lessons (/api/app/widget/nearestClassList).
 */
@Keep
public class RecentLessonRemote {
    /**
     * A server clock reading, the same kind of value RecentLessonInfo keeps as remoteSystemTime
     * next to a device reading.
     */
    private long sysTime;
    /**
     * Each element of type AppWidgetClassDTOList holds one child's single entry, not a list,
     * despite the type's name.
     */
    private List<AppWidgetClassDTOList> appWidgetClassDTOList;

    public long getSysTime() {
        return sysTime;
    }

    public void setSysTime(long sysTime) {
        this.sysTime = sysTime;
    }

    public List<AppWidgetClassDTOList> getAppWidgetClassDTOList() {
        return appWidgetClassDTOList;
    }

    public void setAppWidgetClassDTOList(List<AppWidgetClassDTOList> appWidgetClassDTOList) {
        this.appWidgetClassDTOList = appWidgetClassDTOList;
    }

    /**
     * One child's entry. studentId is a long here, whereas RecentLessonItem keeps student ids as
     * String.
     */
    @Keep
    public static class AppWidgetClassDTOList {
        private long studentId;
        private String studentName;
        private String avatarUrl;
        private String timeTag;
        /**
         * classDTO and lessonDTO are separate references, and either can be null. Check each
         * before reading scheduledDateTime or lessonId.
         */
        private ClassDTO classDTO;
        private LessonDTO lessonDTO;

        public long getStudentId() {
            return studentId;
        }

        public void setStudentId(long studentId) {
            this.studentId = studentId;
        }

        public String getStudentName() {
            return studentName;
        }

        public void setStudentName(String studentName) {
            this.studentName = studentName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getTimeTag() {
            return timeTag;
        }

        public void setTimeTag(String timeTag) {
            this.timeTag = timeTag;
        }

        public ClassDTO getClassDTO() {
            return classDTO;
        }

        public void setClassDTO(ClassDTO classDTO) {
            this.classDTO = classDTO;
        }

        public LessonDTO getLessonDTO() {
            return lessonDTO;
        }

        public void setLessonDTO(LessonDTO lessonDTO) {
            this.lessonDTO = lessonDTO;
        }

    }

    @Keep
    public static class ClassDTO {
        private String classId;
        /**
         * The class's scheduled start as a long. It can be compared with sysTime, which comes from
         * the same server.
         */
        private long scheduledDateTime;

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public long getScheduledDateTime() {
            return scheduledDateTime;
        }

        public void setScheduledDateTime(long scheduledDateTime) {
            this.scheduledDateTime = scheduledDateTime;
        }

    }

    /**
     * Lesson texts: lessonId, topic, showName and courseShowName are independent strings. Any of
     * them may be null or empty.
     */
    @Keep
    public static class LessonDTO {
        private String lessonId;
        private String topic;
        private String showName;
        private String courseShowName;

        public String getLessonId() {
            return lessonId;
        }

        public void setLessonId(String lessonId) {
            this.lessonId = lessonId;
        }

        public String getTopic() {
            return topic;
        }

        public void setTopic(String topic) {
            this.topic = topic;
        }

        public String getShowName() {
            return showName;
        }

        public void setShowName(String showName) {
            this.showName = showName;
        }

        public String getCourseShowName() {
            return courseShowName;
        }

        public void setCourseShowName(String courseShowName) {
            this.courseShowName = courseShowName;
        }

    }
}
