package com.cyvonex.aichat.base.bean;

import android.text.SpannableStringBuilder;

import java.util.ArrayList;

/**
 * <br>desc     聊天消息实体类 聊天消息的数据
 **/
public class ChatData {
    public int id;
    public String keySentenceTip;//例句
    public String keywordTip;//关键词
    public String exampleAnswer;//例句 答案;
    public String messageType;
    /**
     * Defaults to "practice_teacher" when the role is never set.
     */
    public String messageRole = "practice_teacher";
    /**
     * Boxed so a missing score stays null rather than reading as 0.
     */
    public Double audioScore; //语音分数
    public String audioUrl;//语音
    public long audioDuration;
    public String showMessage;
    /**
     * Styled form of the text, built on the client; it is not a plain string field.
     */
    public SpannableStringBuilder spannableMessage;
    public String chineseMessage;
    public int respMsgType;//消息用户标志
    public int chatId; //AIchatId
    public int quesType;//题目类型
    public String messageFunction;
    public String chatMode;
    public String energyUsageWarnToast;
    public ArrayList<AiFunctionListBean> aiFunctionList; //功能按钮相关实体类
    public String formattedCreateTime;//时间

    public String picUrl; //图片链接
    public int picWidth;
    public int picHeight;

    public String tokensTag; //中/低发音分的聊天标识
    public int totalTokens;
    public String nativePath;


    public boolean isExpandQuestionDesc; //是否展开下枪引导
    public boolean isPicNeedReload;//图片是否需要重新加载新链接

    public String topicType;//切换topic前存储上一个的topic
    public String topicShowChineseName;
    public String topicLevelChineseName;
    public int topicId;
    public int topicLevel;

    /**
     * One function button result tied to a chat turn through turnId.
     */
    public static class AiFunctionListBean {/**
         * turn_id : 2814
         * function_type : translation
         * message : Compared to my ballet shoes, they're the size of… bird nests!
         * chinese_message : 它们和我的芭蕾舞鞋一比…就像鸟窝！
         * resp_msg_type : 2
         * id : 58
         * create_time : 2023-03-27 12:38:09
         */

        public int turnId;
        public String functionType;
        public String message;
        public String chineseMessage;
        public int respMsgType;
        public int id;
        public String createTime;
    }

}
