/*
 * Settings handed to a practice presenter: the host activity, entry source, chat mode, seed
 * messages and ids. Defaults are chat_from_home, partner and -1 for each id, so an unset id is
 * easy to tell apart.
 */
package com.cyvonex.aichat.base.bean.practice;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvonex.aichat.base.bean.ChatBean;

import java.util.List;

public class PracticePresenterInitBean {

    public AppCompatActivity context;
    public String chatFrom = "chat_from_home";
    public List<ChatBean> dataList;
    public String chatMode = "partner";
    public int chatId = -1;
    public int topicId = -1;

    public long onlineClassId = -1;
    public long lessonId = -1;


}
