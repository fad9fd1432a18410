/*
 * Builds error values that pair a negative error code with a message, filling in a default message
 * when the caller supplies none.
 */
package com.cyvonex.playbacksdk.model;

public class ErrorInfo {
    public static final int ERROR_NET_WORK = -1;

    public static final int ERROR_INVALID_URL = -2;
    public static final int ERROR_COURSE = -3;
    public static final int ERROR_COURSE_TIMEOUT = -4;

    public static final int ERROR_LOAD_ROOM = -5;


    public int code;
    public String msg;

    public static ErrorInfo create(int code) {
        // Passes a null message, so the default text for the code is used.
        return create(code, null);
    }
    public static ErrorInfo create(int code, String msg) {
        final ErrorInfo errorInfo = new ErrorInfo();
        errorInfo.code = code;
        // A null or empty message is replaced. Codes -1, -3 and -4 get built-in Chinese texts. Any
        // other code, including ERROR_INVALID_URL and ERROR_LOAD_ROOM, gets "unknown error", so
        // msg is never empty after create.
        if (msg == null || msg.length() == 0) {
            switch (code) {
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
