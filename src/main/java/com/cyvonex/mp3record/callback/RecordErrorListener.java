/*
 * Callback for recording failures: onRecordError gets one of the four codes below with a message;
 * two key strings are also defined.
 */
package com.cyvonex.mp3record.callback;

public interface RecordErrorListener {
    /**
     * 参数错误
     */
    int ERROR_PARAMS = 0;
    /**
     * 麦克风权限错误
     */
    int ERROR_PERMISSION = 1;
    /**
     * IO错误
     */
    int ERROR_IO = 2;
    /**
     * 编码错误
     */
    int ERROR_ENCODE = 3;

    String KEY_ERROR_CODE = "ErrorCode";
    String KEY_ERROR_MSG = "ErrorMsg";

    void onRecordError(int errorCode, String msg);
}
