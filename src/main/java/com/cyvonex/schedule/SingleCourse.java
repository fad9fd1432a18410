/*
 * Holds one CourseItemInfo and a serviceTime in public fields.
 */
package com.cyvonex.schedule;

import androidx.annotation.Keep;

import com.cyvonex.schedule.coursecard.CourseItemInfo;

@Keep
public class SingleCourse {
    public CourseItemInfo courseList;
    public long serviceTime;
}
