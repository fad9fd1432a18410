/*
 * Error value pairing an integer code with a message, built through the two create factories. The
 * negative constants name the known codes. create(code) delegates with a null message, and create
 * fills in a default message only when the caller gives none.
 */
package com.cyvonex.sdk.model;

import com.cyvonex.sdk.proguard.IKeep;

public class ErrorInfo implements IKeep {

    public static final int ERROR_NET_WORK = -1;
    public static final int ERROR_INVALID_URL = -2;
    public static final int ERROR_COURSE = -3;
    public static final int ERROR_COURSE_TIMEOUT = -4;
    public static final int ERROR_LOAD_ROOM = -5;
    public static final int ERROR_FETCH_CLIENT = -6;
    public static final int ERROR_SIG_ERROR = -100;

    // 错误码
    public int code;
    // 业务层错误信息
    public String msg;

    @Override
    public String toString() {
        return "ErrorInfo{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }

    public static ErrorInfo create(int code) {
        return create(code, null);
    }

    public static ErrorInfo create(int code, String msg) {
        ErrorInfo info = new ErrorInfo();
        info.code = code;
        // A null or empty msg counts as absent, so create(ERROR_COURSE_TIMEOUT, "") gets the
        // timeout text, while a caller's own msg is kept for any code.
        if (msg == null || msg.length() == 0) {
            switch (code) {
                case ERROR_COURSE:
                    msg = "课件播放出错";
                    break;
                case ERROR_COURSE_TIMEOUT:
                    msg = "课件获取超时";
                    break;
                case ERROR_NET_WORK:
                    msg = "网络异常";
                    break;
                // ERROR_INVALID_URL, ERROR_LOAD_ROOM, ERROR_FETCH_CLIENT, ERROR_SIG_ERROR and any
                // other code land here, so create(-100) yields "unknown error".
                default:
                    msg = "unknown error";
                    break;
            }
        }
        info.msg = msg;
        return info;
    }



}
