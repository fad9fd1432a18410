/*
 * Describes an SDK error as a numeric code with a message. The static create methods build each
 * instance, and they fill in a default message when none is given.
 */
package com.cyvonex.sdk.falcon.ppt.error;

import androidx.annotation.Keep;

@Keep
public class ErrorInfo {

    public static final int ERROR_NET_WORK = -1;
    public static final int ERROR_INVALID_URL = -2;
    public static final int ERROR_COURSE = -3;
    public static final int ERROR_COURSE_TIMEOUT = -4;
    public static final int ERROR_LOAD_ROOM = -5;
    public static final int ERROR_COURSE_CONTAINER = -6;
    public static final int ERROR_SIG_ERROR = -100; //签名错误信息

    public int code;
    public String msg;

    /**
     * Shortcut for create(error, null), so the message always comes from the default table.
     */
    public static ErrorInfo create(int error) {
        return create(error, null);
    }

    public static ErrorInfo create(int error, String msg) {
        ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.code = error;
        // Only the network, course and course-timeout codes have their own Chinese defaults. Every
        // other code, including the invalid-URL and signature codes, gets "unknown error" when the
        // message is null or empty.
        if (msg == null || msg.length() == 0) {
            switch (error) {
                case ERROR_NET_WORK:
                    msg = "网络异常";
                    break;
                case ERROR_COURSE:
                    msg = "课件播放出错";
                    break;
                case ERROR_COURSE_TIMEOUT:
                    msg = "课件获取超时";
                    break;
                default:
                    msg = "unknown error";
                    break;
            }
        }
        errorInfo.msg = msg;
        return errorInfo;
    }

    @Override
    public String toString() {
        return "ErrorInfo{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
