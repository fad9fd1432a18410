/*
 * Holds one row of the chat list. The type code picks the kind of row, mChatData carries the
 * message, and the other fields hold per-row UI state such as playback progress, match animation
 * flags, history flags and load errors. Button bar state lives in two maps keyed by function type
 * string. getFunStatus and getFunVisible fall back to FUN_STATUS_COMMON and false when a key is
 * absent, and canShowErrorCorrect combines getFunBean, getFunStatus and matchIndexData.
 */
package com.cyvonex.aichat.base.bean;

import com.cyvonex.aichat.base.bean.practice.ChatMessage;
import com.cyvonex.aichat.base.utils.MatchTextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * <br>desc     列表数据实体类
 **/
public class ChatBean {
  //聊天消息状态值
  public static final int CONTENT_STATUS_COMMON_TEXT = 11;
  public static final int CONTENT_STATUS_COMMON_VOICE = 10;
  public static final int CONTENT_STATUS_ERROR_FILTER = 14;
  public static final int CONTENT_STATUS_ERROR_REFRESH = 15;
  public static final int CONTENT_STATUS_LOADING = 12;

  //AI实现聊天类型
  public static final int TYPE_ROBOT = 0; //AI的聊天
  public static final int TYPE_USER = 1; //用户的聊天气泡
  public static final int TYPE_DATE = 2; //满一个时间指标后的时间显示
  public static final int TYPE_TIPS = 3; //事由提示
  public static final int TYPE_QUESTION_DESC = 4; //下枪引导
  public static final int TYPE_PIC = 5; //图片
  public static final int TYPE_MATCH_ANIM = 6; //匹配成功动画
  public static final int TYPE_HISTORY = 7; //历史分割
  public static final int TYPE_LOADING = 8; //倾听效果
  public static final int TYPE_SINGLE_TEXT = 9; //文字或翻译
  public int type;//类型标识

  //播放状态
  public static final int PLAY_STATUS_PAUSE = 0;
  public static final int PLAY_STATUS_PLAY = 1;
  public long playerProgress;//动画1播放进度
  public int playerStatus;//动画1播放状态
  public float lottieProgress;//动画2播放进度

  //按钮状态
  public static final int FUN_STATUS_LOADING = 1;
  public static final int FUN_STATUS_ERROR = 2;
  public static final int FUN_STATUS_COMMON = 3; //同时作为消息状态
  public static final int FUN_STATUS_TRANSLATE_LOADING = 5;
  public static final int FUN_STATUS_TRANSLATE_LOADING_ERROR = 6;

  /**
   * Equal to FUN_STATUS_COMMON (3), so a button whose key was never put into funMap reads as
   * common status.
   */
  public static final int FUN_STATUS_DEFAULT = FUN_STATUS_COMMON;
  public ChatData mChatData = new ChatData();
  public ChatResponseBean matchAnimResponseData; //匹配动画回调
  public Map<String, Integer> funMap = new HashMap<>(); //按钮条状态
  public Map<String, Boolean> visibleMap = new HashMap<>(); //按钮条展示状态
  public ChatMessage nextMessage;//预览消息
  public int contentStatus; // 消息状态

  public boolean isMatchStart;//匹配中
  public boolean isMatchOver;//匹配结束
  public boolean isMatchSuccessOver;//匹配成功结束
  public boolean isShowStartScale;//是否展开对战训练图标
  public MatchTextUtils.MatchState matchIndexData; //匹配下标数据
  public ChatBean matchAnimRobotBean; //需要匹配动画的聊天数据
  public int tipsLine;//事由展示行数
  public boolean isChatLoading;//是否倾听效果加载中
  public boolean isClickHistory;//是否点击历史加载列表数据
  public boolean isHistoryData;//是否为历史数据
  public boolean picLoadError;//图片加载状态
  public int itemHeight;//条目高度
  public boolean isUse = false;

  public boolean isLoadingOnError = false;
  public boolean isGrayOnError = false;

  public boolean isGoon = false;

  /**
   * Only type is set here; mChatData and both maps are created at declaration, and every other
   * field keeps its Java default of 0, false or null.
   */
  public ChatBean(int type) {
    this.type = type;
  }

  public boolean canShowErrorCorrect() {
    final ChatData.AiFunctionListBean funBean = getFunBean("correct_error");
    final int status = getFunStatus("correct_error");
    // True only when matchIndexData exists and is not matched, a "correct_error" button entry
    // exists with respMsgType 0, and its status is 3. With an empty funMap the status check passes
    // by default, so the result then rests on the other checks.
    return matchIndexData != null && !matchIndexData.matched && funBean != null && funBean.respMsgType == 0 && status == ChatBean.FUN_STATUS_COMMON;
  }

  //根据当前消息找到对应的按钮配置
  public ChatData.AiFunctionListBean getFunBean(@NotNull String functionType) {
    // A null aiFunctionList yields null. If several entries share a functionType, the first in
    // list order is returned.
    if (mChatData.aiFunctionList != null) {
      for (ChatData.AiFunctionListBean bean : mChatData.aiFunctionList) {
        if (functionType.equals(bean.functionType)) {
          return bean;
        }
      }
    }
    return null;
  }

  public int getFunStatus(String functionType) {
    final Integer integer = funMap.get(functionType);
    // An absent key gives 3; after funMap.put("translation", 5) this returns 5 for "translation"
    // and still 3 for any other key.
    return integer == null ? FUN_STATUS_DEFAULT : integer;
  }

  public boolean getFunVisible(String functionType) {
    final Boolean aBoolean = visibleMap.get(functionType);
    // An absent key gives false, so buttons are hidden until they are marked visible.
    return aBoolean == null ? false : aBoolean;
  }
}
