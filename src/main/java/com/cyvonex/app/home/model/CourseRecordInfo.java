/*
 * Holds a course record in private String fields, each with one plain getter and one setter.
 * CourseRecordInterceptor serializes a list of these with Gson into the courseRecordBeans route
 * extra. Gson reads and writes fields directly, so the JSON keys are these field names and no
 * accessor is called during that step.
 */
package com.cyvonex.app.home.model;

public class CourseRecordInfo {
    private String bookTypeName;
    /**
     * Ids are kept as strings here, while TimeTableConfirmRecordInfo stores courseId and
     * onlineClassId as long and teacherId as int, so moving values between the two types needs
     * parsing or formatting.
     */
    private String courseId;
    private String courseName;
    /**
     * Stored exactly as given: no setter in this class checks, trims or normalizes its value, and
     * null is accepted.
     */
    private String jumpLink;
    private String mainTitle;
    private String onlineClassId;
    /**
     * The date and time stay an unparsed string, and no format is enforced here.
     */
    private String scheduleDateTime;
    private String subTitle;
    private String teacherId;
    private String teacherPhoto;
    /**
     * timeTag is a plain string as well; what values it may take is not decided by this class.
     */
    private String timeTag;

    public String getBookTypeName() {
        return bookTypeName;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public String getMainTitle() {
        return mainTitle;
    }

    public String getOnlineClassId() {
        return onlineClassId;
    }

    public String getScheduleDateTime() {
        return scheduleDateTime;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public String getTeacherPhoto() {
        return teacherPhoto;
    }

    public String getTimeTag() {
        return timeTag;
    }

    public void setBookTypeName(String bookTypeName) {
        this.bookTypeName = bookTypeName;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setOnlineClassId(String onlineClassId) {
        this.onlineClassId = onlineClassId;
    }

    public void setScheduleDateTime(String scheduleDateTime) {
        this.scheduleDateTime = scheduleDateTime;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherPhoto(String teacherPhoto) {
        this.teacherPhoto = teacherPhoto;
    }

    public void setTimeTag(String timeTag) {
        this.timeTag = timeTag;
    }
}
