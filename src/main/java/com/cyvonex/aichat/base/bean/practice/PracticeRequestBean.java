/*
 * Request body for a practice chat turn and for AI exam answers. Numbers use wrapper types such as
 * Long, Integer and Double, so any field the caller never sets stays null rather than zero.
 */
package com.cyvonex.aichat.base.bean.practice;

public class PracticeRequestBean {
    //开始话题相关参数
    public String business;
    public String format;
    public Long studentId;
    public String message;//文字输入
    public String audioUrl;
    public String mode;

    public String chatMode;
    public Long topicId;
    public Long duration;
    public Long audioDuration;
    public Double audioScore;
    public Integer wordNum;//单词个数
    public Integer sentenceNum;//句子个数

    public Integer aiChatId;
    public Integer aiUserId;

    //  AI答题相关参数
    public Integer examId;
    public Integer questionDataId;
    public Integer topicSectionId;
    public Integer questionId;
    public Integer operationType;
    public String examType;


}
