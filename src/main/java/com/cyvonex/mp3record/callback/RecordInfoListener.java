/*
 * Callback for recording progress: onRecordInfo gets a type (PCM received or PCM-to-MP3 encoding),
 * a message and any long arguments.
 */
package com.cyvonex.mp3record.callback;

public interface RecordInfoListener {
    /**
     * 输出录音信息的类型
     * 获取到PCM数据
     */
    int TYPE_GET_PCM = 1;
    /**
     * 输出录音信息的类型
     * PCM转MP3
     */
    int TYPE_PCM_ENCODE = 2;

    String KEY_INFO_TYPE = "Type";
    String KEY_INFO_MSG = "Msg";
    String KEY_INFO_ARGS = "Args";

    void onRecordInfo(int type, String msg, long... args);
}
