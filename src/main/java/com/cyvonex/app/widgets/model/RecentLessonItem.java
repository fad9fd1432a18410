/*
 * Holds one lesson in the flat form the widget shows: the student, the class and lesson ids,
 * lesson names, and a start time kept both as a long and as preformatted text. Getters and setters
 * do no checking. Unset fields stay null, or 0 for startTime. @Keep keeps the names through code
 * shrinking.
 */
package com.cyvonex.app.widgets.model;

import androidx.annotation.Keep;

/**
 * One lesson of the recent-lessons widget.
 */
@Keep
public class RecentLessonItem {
    /**
     * Kept as text, while the server's AppWidgetClassDTOList carries the student id as a long, so
     * whoever fills this must convert it.
     */
    private String studentId;
    private String studentName;
    private String studentAvatar;
    private String classId;
    /**
     * startTime and formatedStartTime describe the same moment, but setting one never updates the
     * other. Set both together, or the widget can show a time that differs from the one it counts
     * with.
     */
    private long startTime;
    private String formatedStartTime;
    private String lessonId;
    private String lessonName;
    private String lessonNode;
    private String lessonTag;

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStudentAvatar() {
        return studentAvatar;
    }

    public void setStudentAvatar(String studentAvatar) {
        this.studentAvatar = studentAvatar;
    }

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getFormatedStartTime() {
        return formatedStartTime;
    }

    public void setFormatedStartTime(String formatedStartTime) {
        this.formatedStartTime = formatedStartTime;
    }

    public String getLessonId() {
        return lessonId;
    }

    public void setLessonId(String lessonId) {
        this.lessonId = lessonId;
    }

    public String getLessonName() {
        return lessonName;
    }

    public void setLessonName(String lessonName) {
        this.lessonName = lessonName;
    }

    public String getLessonNode() {
        return lessonNode;
    }

    public void setLessonNode(String lessonNode) {
        this.lessonNode = lessonNode;
    }

    public String getLessonTag() {
        return lessonTag;
    }

    public void setLessonTag(String lessonTag) {
        this.lessonTag = lessonTag;
    }

}
