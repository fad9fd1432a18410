/*
 * Route path strings built like those in AppRoutes but under the "/studyAi" prefix, with the same
 * segment suffixes for the routes both define. Each route here is HOST plus one segment, while
 * LOGIN_PARAMS_ONLY_FINISH is a bare "jump_next" value with no prefix.
 */
package app.aichat.constants;

/**
 * 应用路由跳转地址
 */
public class StudyAiRoutes {

    public static final String HOST = "/studyAi";
    public static final String ONE_LOGIN = HOST + "/oneLogin";

    public static final String AI_EXAM = HOST + "/aiExam";
    public static final String AI_EXAM_HISTORY = HOST + "/aiexamhistory";
    public static final String AI = HOST + "/aiConversation";
    public static final String AIPRACTICE = HOST + "/aipractice";
    public static final String AI_NEW_PRACTICE = HOST + "/aipracticev2";
    public static final String AICHAT = HOST + "/aichat";
    public static final String AIHISTORY = HOST + "/aihistory";
    public static final String AI_HISTORY = HOST + "/ainormolhistory";
    public static final String AI_NEW_PRACTICE_HISTORY = HOST + "/aipracticehistory";
    public static final String REPORT = HOST + "/report";
    public static final String EXCHANGE = HOST + "/aiexchange";
    public static final String KETTCHOOSE = HOST + "/choose";


    public static final String LOGIN_PARAMS_ONLY_FINISH = "jump_next";
}
