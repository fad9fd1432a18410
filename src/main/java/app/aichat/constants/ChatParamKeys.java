/*
 * String keys for chat parameters, each key followed by the values it can carry: CHAT_FROM takes
 * the two CHAT_FROM_ values, and CHAT_MODE takes the five CHAT_MODE_ values.
 */
package app.aichat.constants;

public class ChatParamKeys {

    public static final String CHAT_FROM = "chat_from";
    public static final String CHAT_FROM_CHAT = "chat_from_home";
    public static final String CHAT_FROM_HISTORY = "chat_from_history";
    public static final String CHAT_MODE = "chat_type";
    public static final String CHAT_MODE_AI = "partner";//AI 过去的partner
    public static final String CHAT_MODE_TEST = "test";//测试过来的数据
    public static final String CHAT_MODE_FREE = "free";//自由AI对话
    public static final String CHAT_MODE_CLASS = "class_practice";//AI 练习
    public static final String CHAT_MODE_CLASS_V2 = "class_practice_v2";//AI 练习
    /**
     * These two hold the same strings as the same-named keys in ExamParamKeys.
     */
    public static final String CHAT_ONLINE_CLASS_ID = "onlineClassId";
    public static final String CHAT_LESSON_ID = "lessonId";
    public static final String CHAT_ID = "chatId";
    public static final String PRACTICE_TOPIC_ID = "topicId";

}
