/*
 * A public-field copy of TimeTableConfirmRecordBean with numeric ids: courseId and onlineClassId
 * are long, and teacherId is int.
 */
package com.cyvonex.app.home.model;

public class TimeTableConfirmRecordInfo {

    public String bookTypeName;
    public String confirmedTime;
    public long courseId;
    public String courseName;
    public boolean isConfirmed;
    public String jumpLink;
    public long onlineClassId;
    public String scheduleDateTime;
    public int teacherId;
    public String teacherPhoto;
    public String timeTag;
}
