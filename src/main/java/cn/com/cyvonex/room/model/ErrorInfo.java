/*
 * Error value object with an int code and a message, built through create, which fills in a
 * default text when the message is missing.
 */
package cn.com.cyvonex.room.model;

import cn.com.cyvonex.room.proguard.IKeep;

public class ErrorInfo implements IKeep {
    public int code;
    public String msg;

    /**
     * The error codes are negative, and signalling errors sit well apart at -100.
     */
    public static final int ERROR_NET_WORK = -1;
    public static final int ERROR_INVALID_URL = -2;
    public static final int ERROR_COURSE = -3;
    public static final int ERROR_COURSE_TIMEOUT = -4;//课件加载超时
    public static final int ERROR_LOAD_ROOM = -5; // 加载房间错误
    public static final int ERROR_FETCH_CLIENT = -6; // 获取信令失败
    public static final int ERROR_SIG_ERROR = -100;// 信令错误

    public static ErrorInfo create(int code, String msg) {
        ErrorInfo e = new ErrorInfo();
        e.code = code;

        // A non-empty msg is kept as given for any code; only null or empty text gets a default.
        if (msg == null || msg.length() == 0) {
            // Example: create(-4, "") gives msg "课件获取超时", and create(-5, null) gives "unknown
            // error".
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
                // ERROR_INVALID_URL, ERROR_LOAD_ROOM, ERROR_FETCH_CLIENT and ERROR_SIG_ERROR have
                // no text of their own and fall through to here.
                default:
                    msg = "unknown error";
            }
        }

        e.msg = msg;

        return e;
    }

    /**
     * This always takes the default-text path, because the message is null.
     */
    public static ErrorInfo create(int code) {
        return create(code, null);
    }

    @Override
    public String toString() {
        return "ErrorInfo{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
