/*
 * Request fields naming the student, class, course, outline and unlock type.
 */
package com.cyvonex.zalrera.quaroza.bean;

public class UnlockCourseRequest {

    public long studentId;
    public long classId;
    public long courseId;
    public long outlineId;
    public long unlockType;

}
