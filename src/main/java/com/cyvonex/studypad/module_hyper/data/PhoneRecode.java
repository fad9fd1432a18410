/*
 * Holds an error message and an integer code with no parent type, set through its only constructor
 * or through the setters.
 */
package com.cyvonex.studypad.module_hyper.data;

/**
 * 套录音－开始息屏
 */
public class PhoneRecode {

    public String errormsg;
    public int errorcode;

    /**
     * Requires both values at construction, because unlike ConfigRecode or StopRecode it has no
     * empty constructor.
     */
    public PhoneRecode(String errormsg, int errorcode) {
        this.errormsg = errormsg;
        this.errorcode = errorcode;
    }

    public int getErrorcode() {
        return errorcode;
    }

    public String getErrormsg() {
        return errormsg;
    }

    public void setErrorcode(int errorcode) {
        this.errorcode = errorcode;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }

    @Override
    public String toString() {
        return "ErrorRecode{" +
                "errormsg='" + errormsg + '\'' +
                ", errorcode=" + errorcode +
                '}';
    }
}
