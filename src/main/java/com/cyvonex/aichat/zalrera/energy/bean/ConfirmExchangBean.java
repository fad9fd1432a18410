/*
 * Pairs a course id with a student id; @Keep stops code shrinking from renaming or stripping it.
 */
package com.cyvonex.aichat.zalrera.energy.bean;

import androidx.annotation.Keep;

@Keep
public class ConfirmExchangBean {

    public long courseId;
    public long studentId;

    public ConfirmExchangBean(long courseId, long studentId) {
        this.courseId = courseId;
        this.studentId = studentId;
    }

    public ConfirmExchangBean() {
    }
}
