/*
 * Error value holding an integer code and a message; create fills in a default message when none
 * is given, with specific text for three codes.
 */
package com.cyvonex.sdk.ppt.error;

import androidx.annotation.Keep;

@Keep
public class ErrorInfo {

    /**
     * 网络异常
     */
    public static final int ERROR_NET_WORK = -1;//网络异常

    /**
     * 无效的URL连接
     */
    public static final int ERROR_INVALID_URL = -2;


    /**
     * 课件没有初始化成功,播放时发生错误
     */
    public static final int ERROR_COURSE = -3;//课件打开失败

    /**
     * 课件加载失败,播放时发生错误
     */
    public static final int ERROR_LOAD_ROOM = -5;

    /**
     * 课件网络请求超时，播放时发生错误
     */
    public static final int ERROR_COURSE_TIMEOUT = -4;

    /**
     * 课件容器文件压缩包获取失败，播放时发生错误
     */
    public static final int ERROR_COURSE_CONTAINER = -6;

    /**
     * 课件容器重试最大次数
     */
    public static final int ERROR_COURSE_RETRY_MAX_COUNT = -7;


    public static final int ERROR_SIG_ERROR = -100;

    public int   code;

    public String msg;

    /**
     * Message is wrapped in single quotes, e.g. ErrorInfo{code=-9, msg='unknown error'}.
     */
    @Override
    public String toString() {
        return "ErrorInfo{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }

    /**
     * Same as create(code, null), so the message is chosen from the code.
     */
    public static ErrorInfo create(int code) {
        return create(code, null);
    }

    /**
     * A null or empty msg falls back to per-code text; only the timeout, course and network codes
     * have one, so create(ERROR_LOAD_ROOM) gets "unknown error", while a non-empty msg is kept as
     * given.
     */
    public static ErrorInfo create(int code, String msg) {
        ErrorInfo error = new ErrorInfo();
        error.code = code;
        if (msg == null || msg.length() == 0) {
            switch (code) {
                case ERROR_COURSE_TIMEOUT://课件超时
                    msg = "课件获取超时";
                    break;
                case ERROR_COURSE://课件打开失败
                    msg = "课件播放出错";
                    break;
                case ERROR_NET_WORK://网络异常
                    msg = "网络异常";
                    break;
                default:
                    msg = "unknown error";
            }
        }
        error.msg = msg;
        return error;

    }
}
