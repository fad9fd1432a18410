/*
 * One scored item from a practice check: its id, name and numeric status.
 */
package com.cyvonex.aichat.base.bean.practice;

public class PracticeStatusResponseBean {
    public int id;
    // 状态:0=答案错误，1=答案正确，2=提交评测单词未识别成功，3=单词不在词库，地4=评测单词发音出错，5=评测单词发音较好，6=评测单词发音完全准确
    public int status;
    public String name;

}
