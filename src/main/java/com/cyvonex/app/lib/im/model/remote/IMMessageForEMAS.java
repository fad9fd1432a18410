/*
 * Read-only message body; the student id tells which student the showCount value belongs to.
 */
package com.cyvonex.app.lib.im.model.remote;

/** A new-message notice pushed down the long link: {"studentId":"..","showCount":n}. */
public class IMMessageForEMAS {
    private String studentId;
    private int showCount;

    public String getStudentId() {
        return studentId;
    }

    public int getShowCount() {
        return showCount;
    }
}
