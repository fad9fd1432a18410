/*
 * Holds a chat reply: reply text and audio, turn ids, question and exam details, topic data,
 * energy data, and flags for continuing, finishing and unfolding the question text. replyTurnList
 * holds any further turns as ReplyTurnListDTO entries. Each entry has its own message, role,
 * audio, hints, picture and ids.
 */
package com.cyvonex.aichat.base.bean;

import android.text.SpannableStringBuilder;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * <br>desc     聊天数据返回的相关字段
 **/
public class ChatResponseBean {
    public String replyMessage;
    public String replyAudioUrl;
    public boolean partner_dialogueFlag;
    public String feedback;
    public int replyTurnId;
    public String energyWarnStatus;
    public boolean continueFlag;
    public long replyAudioDuration;
    public boolean showText;
    public String examType;
    public String questionBookName;
    public String questionBriefInfo;
    public String questionDesc;
    public String questionTestName;
    /**
     * questionId, examId and nextQuestionId start at -1, so a value that was never set reads as -1
     * rather than 0.
     */
    public int questionId = -1;
    public int questionType;
    public String questionTypeName;
    public List<ReplyTurnListDTO> replyTurnList;//对话列表
    public int askTurnId;
    public String askTurnExampleAnswer;
    public int respMsgType;
    public int examId = -1;
    public int nextQuestionId = -1;
    public int topicId;
    public int topicLevel;
    public String chatMode;
    public ChatCommonBean.StudentEnergy studentEnergy;

    public String mode;


    public boolean discussionPartnerDialogueFlag;
    public boolean manualEndDialogueFlag;


    public ChatCommonBean.EnergyGive energyGive;
    public String formattedCurrentTime;
    public int totalTokens;
    public String tokensTag;
    public String energyUsageWarnToast;
    public boolean questionDescUnfoldFlag;
    public boolean questionFinishFlag;
    public boolean finishFlag;
    public int chatId;

    /**
     * Marked nullable, so a reader must check it for null before using the styled text.
     */
    @Nullable
    public SpannableStringBuilder spannableMessage;

    public static class ReplyTurnListDTO {
        public int id;
        public String message;
        public String showMessage;
        public @Nullable SpannableStringBuilder spannableMessage;
        public String messageRole;
        public String audioUrl;
        public long audioDuration;
        public String keySentenceTip;// 答案
        public String keywordTip;
        public int quesType;//答题类型
        public String picUrl; //图片链接
        public boolean continueFlag;
        public int topicSectionId; //段落id
        /**
         * Starts at -1 like the question ids of the outer class.
         */
        public int questionDataId = -1;
    }
}
