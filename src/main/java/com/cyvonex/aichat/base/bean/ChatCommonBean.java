/*
 * Groups shared chat setup data: the student's energy status, an energy grant notice, the default
 * topic, basic names and avatars, and the topic list, where each topic carries its own level
 * choices. Only BasicInfoDTO has a constructor; every other part is plain public fields.
 */
package com.cyvonex.aichat.base.bean;

import java.util.List;

public class ChatCommonBean {
  public StudentEnergy studentEnergy;
  public EnergyGive energyGive;
  public TopicListBean defaultTopic;
  public BasicInfoDTO basicInfo;
  public List<TopicListBean> topicList;
  public String continueButtonMsg_zh;
  public String continueButtonMsg_en;

  public static class StudentEnergy{
    public String energyWarnStatus;
    public String aiEnergyExchangeUrl;
  }

  public static class EnergyGive {
    public boolean giveStatus;
    public String giveToast;
  }

  public static class BasicInfoDTO {
    public int aiId;
    public String title;
    public String secTitle;
    public String welcomeMsg;
    public String aiAvatarLink;
    public String userAvatarLink;
    public String teacherAvatarLink;
    public String aiName;
    public String userName;
    public String teacherName;
    public String aiUserName;
    public int aiUserId;
    public String aiUserAvatarLink;

    public BasicInfoDTO() {
      // aiId starts at -1 rather than 0, so an aiId that was never filled in reads as -1.
      aiId = -1;
    }
  }

  public static class TopicListBean {
    public String type;
    public int id;
    public String name;
    public String showEnglishName;
    public String showChineseName;
    public String showMessage;
    /**
     * An int, so it reads as 0 when no value was set.
     */
    public int defaultLevel; //默认选中的topic_level
    //为默认选中的topic_level 添加例句
    public String defaultLevelName;
    public String defaultLevelChineseName;
    public String picUrl;
    public List<TopicLevelListBean> topicLevelList;

    public static class TopicLevelListBean {
      public int level;
      public String name;
      public String chineseName;
    }
  }

}
