/*
 * Enrollment states of an open class, each tied to an integer code that valueOf(int) maps back to
 * its state.
 */
package com.cyvonex.app.openclass.model;

import android.support.annotation.Keep;

@Keep
public enum OpenClassEnrollStatus {

    NOT_ENROLLED(0),  //未报名
    ENROLLED(1),      //已报名
    IN_CLASS(2),      //上课中
    FINISHED(3);      //结束上课

    public int code = 0;

    OpenClassEnrollStatus(int code) {
        this.code = code;
    }

    /**
     * Scans values() in declaration order; a code with no match, such as 7, returns NOT_ENROLLED
     * rather than null or an exception.
     */
    public static OpenClassEnrollStatus valueOf(int code) {
        for (OpenClassEnrollStatus item : OpenClassEnrollStatus.values()) {
            if (item.code == code) {
                return item;
            }
        }
        return NOT_ENROLLED;
    }
}
