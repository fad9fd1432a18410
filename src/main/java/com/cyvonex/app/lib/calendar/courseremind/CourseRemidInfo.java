/*
 * Holds one course reminder entry for a student and class, with start and end times in long form.
 * RemindCache stores it in a map and writes it through Gson, and @Keep keeps its field names
 * through code shrinking.
 */
package com.cyvonex.app.lib.calendar.courseremind;

import android.text.TextUtils;

import androidx.annotation.Keep;

@Keep
public class CourseRemidInfo {
    public String studentId;
    public String onlineClassId;

    public long courseStartTime;
    public long courseEndTime;

    public boolean isHasRemind;

    public String intoClassWindowUrl;

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof CourseRemidInfo) {
            return TextUtils.equals(((CourseRemidInfo) obj).onlineClassId, onlineClassId);
        }
        return false;
    }

    @Override
    public String toString() {
        return "CourseRemidInfo{" +
                "studentId='" + studentId + '\'' +
                ", onlineClassId='" + onlineClassId + '\'' +
                ", courseStartTime=" + courseStartTime +
                ", courseEndTime=" + courseEndTime +
                ", isHasRemind=" + isHasRemind +
                ", intoClassWindowUrl='" + intoClassWindowUrl + '\'' +
                '}';
    }
}
