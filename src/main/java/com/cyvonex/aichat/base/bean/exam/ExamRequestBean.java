/*
 * Fields sent with an exam request: exam type, mode, ids, student, lesson, audio and message.
 * Boxed ids may stay null, while studentId and labelId default to 0.
 */
package com.cyvonex.aichat.base.bean.exam;

public class ExamRequestBean {
    public String examType;
    public String mode;

    public Integer examId;
    public Integer questionId;
    public Integer questionDataId;

    public String format;

    public long studentId;
    public Long lessonId;
    public Long callType;
    public Integer aiUserId;
    public Integer aiChatId;
    public Double audioScore; //语音分数
    public String audioUrl;//语音
    public long audioDuration;
    public String message;


    public long labelId;


}
