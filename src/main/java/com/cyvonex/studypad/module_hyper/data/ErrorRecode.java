/*
 * Carries an error message and an integer code as a BaseAudioRecodeType subtype, set together in
 * the constructor or one at a time through the setters.
 */
package com.cyvonex.studypad.module_hyper.data;

import com.cyvonex.studypad.module_hyper.base.BaseAudioRecodeType;

/**
 * 套录音－异常
 */
public class ErrorRecode extends BaseAudioRecodeType {

    public String errormsg;
    public int errorcode;

    /**
     * This is the only constructor, so every instance starts with both values given, though the
     * message may still be null.
     */
    public ErrorRecode(String errormsg, int errorcode) {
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
