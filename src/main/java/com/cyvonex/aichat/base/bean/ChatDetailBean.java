/*
 * Carries the details of a past chat: display names, avatars, welcome text and feedback, plus
 * basicInfo and two lists of earlier turns held as ChatData.
 */
package com.cyvonex.aichat.base.bean;

import java.util.List;

/**
 * <br>desc     AI历史聊天信息
 **/
public class ChatDetailBean {
  public String aiName;
  public String aiAvatarLink;
  public String userName;
  public String userAvatarLink;
  public String teacherName;
  public String teacherAvatarLink;
  public String welcomeMsg;
  public int aiId;
  public String feedback;
  public String title;

  public ChatCommonBean.BasicInfoDTO basicInfo;
  public List<ChatData> historyAiTurnList;
  public List<ChatData> historyExamTurnList;
}
