/*
 * Plain pair of student and teacher id strings, with no behaviour.
 */
package cn.com.cyvonex.room.model;

public class PlayInfo {

    public String studentId;
    public String teacherId;
}
