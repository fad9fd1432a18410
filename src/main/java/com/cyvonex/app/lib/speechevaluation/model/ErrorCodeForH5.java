/*
 * Error payload sent to pages: an error code and message, plus a mapping from SDK error codes onto
 * the page's own code set. Gson turns it into JSON with the keys errorcode and errormsg.
 */
package com.cyvonex.app.lib.speechevaluation.model;

import androidx.annotation.Keep;

import com.cyvonex.libraryeva.model.EvError;

@Keep
public class ErrorCodeForH5 {
    public static final int ERROR_NET_BROKEN = 10001;
    public static final int ERROR_NO_RECORD_PERMISSION = 10002;
    public static final int ERROR_CONTENT_INVALID = 10003;
    public static final int ERROR_CHECK_FAILED = 10004;
    public static final int ERROR_SDK_ERROR = 10005;//代表除以上其他错误原因
    public static final int ERROR_TIME_OUT = 10006;
    /**
     * 错误码
     */
    private int errorcode;

    /**
     * 错误消息
     */
    private String errormsg;

    public ErrorCodeForH5(int errorcode, String errormsg){
        this.errorcode = errorcode;
        this.errormsg = errormsg;
    }

    /**
     * Returns null only for a null error. Codes -1008, -1006, -1004 and -1003 map to
     * content-invalid, no-permission, time-out and net-broken; any other code, e.g. -1001, becomes
     * 10005. This mapping never yields 10004.
     */
    public static ErrorCodeForH5 getError(EvError error){
        if(error == null){
            return null;
        }
        // The SDK message is passed through unchanged.
        String errorMessage = error.getMessage();
        int errorCode;
        switch (error.getCode()){
            case -1008:
                errorCode = ERROR_CONTENT_INVALID;
                break;
            case -1006:
                errorCode = ERROR_NO_RECORD_PERMISSION;
                break;
            case -1004:
                errorCode = ERROR_TIME_OUT;
                break;
            case -1003:
                errorCode = ERROR_NET_BROKEN;
                break;
            default:
                errorCode = ERROR_SDK_ERROR;
                break;
        }
        ErrorCodeForH5 errorCodeForH5 = new ErrorCodeForH5(errorCode,errorMessage);
        return errorCodeForH5;
    }

    public int getErrorcode() {
        return this.errorcode;
    }

    public void setErrorcode(int errorcode) {
        this.errorcode = errorcode;
    }

    public String getErrormsg() {
        return this.errormsg;
    }

    public void setErrormsg(String errormsg) {
        this.errormsg = errormsg;
    }
}
