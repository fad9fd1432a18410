/*
 * Holds one answer from the conversation service and the string codes that an answer type can
 * take; @Keep stops code shrinking from removing or renaming it.
 */
package com.cyvonex.app.voice.conversation.answer;

import androidx.annotation.Keep;

import com.google.gson.JsonObject;

@Keep
public class AnswerContent {

    public String questionCode;
    public String receiveTime;
    public String pushTime;
    public String answerType;
    /**
     * Kept as a raw Gson JsonObject, so this class imposes no fixed shape on it.
     */
    public JsonObject content;

    public String sessionId;

    public String questionType;

    public static class AnswerType {
        /* 数字模拟答案类型 */
        public static final String NO_ANSWER = "0";//无答案
        public static final String TEXT = "1";//文本
        public static final String RECOMMEND = "2";//推荐问题
        public static final String VOICE = "3";//语音
        public static final String PICTURE = "4";//图片
        public static final String CUSTOMER_SERVICE = "5";//人工客服
        public static final String JUMP_ACTION = "6";//跳转
        /* END 数字模拟答案类型 */
    }

}
