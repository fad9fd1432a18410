/*
 * Data holder for a student id, a show flag and a red-dot count, each with a getter and setter;
 * @Keep keeps its names intact through code shrinking.
 */
package com.cyvonex.app.homepage.net.bean;

import android.support.annotation.Keep;

@Keep
public class IMMessageNew {
    private int studentId;//儿童id
    /**
     * Starts false, so an object whose flag is never set reads as hidden.
     */
    private boolean show = false;//是否显示
    private int showCount;//小红点显示的条数

    public int getStudentId() {
        return studentId;
    }

    public void setStudentId(int studentId) {
        this.studentId = studentId;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        this.showCount = showCount;
    }
}
