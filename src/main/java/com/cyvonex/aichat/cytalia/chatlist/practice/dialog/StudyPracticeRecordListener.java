/*
 * Callback contract for a recording: a start notice, then either a scored result with text and
 * URL, or one of the error codes.
 */
package com.cyvonex.aichat.cytalia.chatlist.practice.dialog;

/**
 * 录制回调的监听
 */

public interface StudyPracticeRecordListener {

    /**
     * 录音出错
     */
    int ERROR_RECORD_SDK = 0x02;
    int ERROR_PERMISSION_DENIED = 0x01;// 录音没有权限
    int ERROR_CANCEL = 0;// 取消录音

    void onStartRecord();

    void onGetResult(int score, String text, String resultUrl);

    void onError(int code);
}
