/*
 * Holds an error message and an integer code as a standalone type with no parent class, built only
 * through its two-argument constructor.
 */
package com.cyvonex.studypad.module_hyper.data;

public class NetChangeCode {

    public String errormsg;
    public int errorcode;


    /**
     * Stores both values unchecked; the code is a primitive int, so it can never be absent, only
     * zero or another number.
     */
    public NetChangeCode(String errormsg, int errorcode) {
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
