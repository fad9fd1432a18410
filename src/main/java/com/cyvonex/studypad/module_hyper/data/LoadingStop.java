/*
 * Pairs an error message with an integer error code; unlike ErrorRecode it has no
 * BaseAudioRecodeType parent, so it is its own type.
 */
package com.cyvonex.studypad.module_hyper.data;

/**
 * 擎声录音－loading结束
 */
public class LoadingStop {

    public String errormsg;
    public int errorcode;

    /**
     * This is the only constructor, so both values must be supplied when an instance is made.
     */
    public LoadingStop(String errormsg, int errorcode) {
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
