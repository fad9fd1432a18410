/*
 * Extends ItemViewBean so lesson cards can share one list with other item beans such as
 * StageInfoViewBean. All fields are public and unchecked, so a value the repository does not set
 * stays null or zero.
 */
package com.cyvonex.app.subclass.aiclass.model;

import java.util.List;

/**
 * Display model for one AI lesson card, filled by AIClassRepository from an AILIST entry.
 * onlineClassDuration is in milliseconds; systemTime and elapsedRealtime are taken together so the
 * card can estimate the server's current time.
 */
public class CourseListViewBean extends ItemViewBean {
    public String courseId;
    public String onlineClassId;
    public String lessonId;
    public String courseName;
    public String lessonShowName;
    public String showTime;
    public long scheduledDateTime;
    public long onlineClassDuration;
    public String statusText;
    public String finishType;
    public String link;
    public String templateType;
    public long systemTime;
    public long elapsedRealtime;
    public TeacherInfoBean teacherInfo;
    /**
     * Labels for the card; each Tag has its own text, highlight colour string and showType.
     */
    public List<Tag> tagList;

    public static class TeacherInfoBean {
        public String avatar;
        public String teacherLink;
    }

    public static class Tag {
        public int showType;
        public String highlightColor;
        public String text;
    }
}
