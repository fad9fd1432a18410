/*
 * A single-field request body whose id is fixed at construction and only read afterwards.
 */
package com.cyvonex.schedule.dto;

/**
 * Body of the schedule popup's POST calls (incrementClose, noRemind): the student the popup was
 * shown to, sent as {"studentId": ...}.
 */
public class ReqStudent {
    private String studentId;

    public ReqStudent(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentId() {
        return studentId;
    }
}
