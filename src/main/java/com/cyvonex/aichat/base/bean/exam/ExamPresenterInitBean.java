/*
 * Bundles what an exam screen needs to start: the activity, the shared ChatBean list, the ids and
 * the exam settings. examMode, examFrom and format have string defaults, and mExamId starts at -1.
 */
package com.cyvonex.aichat.base.bean.exam;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvonex.aichat.base.bean.ChatBean;

import java.util.List;

/**
 * <br>desc     界面相关需要初始化的聊天数据
 **/
public class ExamPresenterInitBean {
    public AppCompatActivity context;
    public List<ChatBean> dataList;
    public Long lessonId;
    public Long onlineClassId;
    public Long callType;
    public String examType;

    public String examMode = "practice"; //默认为练习
    public String examFrom = "chat_from_home";
    public String format = "regular";
    public long labelId;
    public int mExamId = -1;
    public long questionId;
}
