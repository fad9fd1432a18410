/*
 * Plain holder of a teacher id and a student id string, both null until set.
 */
package com.cyvonex.sdk.model;

public class PlayInfo {

    public String teacherId;
    public String studentId;

}
