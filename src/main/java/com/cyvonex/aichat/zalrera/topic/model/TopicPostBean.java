/*
 * Four ids identifying a student's course; the constructor takes them as class, course, outline,
 * student, which is not the field order.
 */
package com.cyvonex.aichat.zalrera.topic.model;

import androidx.annotation.Keep;

@Keep
public class TopicPostBean {
    public long studentId;
    public long outlineId;
    public long courseId;
    public long classId;

    public TopicPostBean(long classId, long courseId, long outlineId, long studentId) {
        this.classId = classId;
        this.courseId = courseId;
        this.outlineId = outlineId;
        this.studentId = studentId;
    }
}
