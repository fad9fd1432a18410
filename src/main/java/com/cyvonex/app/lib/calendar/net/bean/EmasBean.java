/*
 * Read-only holder of one id, with no setter.
 */
package com.cyvonex.app.lib.calendar.net.bean;

/**
 * 约课下行消息：课表有变化的学生id
 */
public class EmasBean {

    private String studentId;

    public String getStudentId() {
        return studentId;
    }
}
