/*
 * Wraps a course reply as a list of CourseItemInfo cards plus a long serviceTime; @Keep stops the
 * class and its accessors from being stripped or renamed by shrinking.
 */
package com.cyvonex.schedule;

import androidx.annotation.Keep;

import com.cyvonex.schedule.coursecard.CourseItemInfo;

import java.util.List;

@Keep
public class CoursesList {


    private List<CourseItemInfo> courseList;
    private long serviceTime;

    public List<CourseItemInfo> getCourseList() {
        return courseList;
    }

    public long getServiceTime() {
        return serviceTime;
    }

    public void setCourseList(List<CourseItemInfo> courseList) {
        this.courseList = courseList;
    }

    public void setServiceTime(long serviceTime) {
        this.serviceTime = serviceTime;
    }
}
