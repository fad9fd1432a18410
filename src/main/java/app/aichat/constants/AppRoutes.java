/*
 * Route path strings for in-app navigation, each formed by appending one segment to HOST, so every
 * route here starts with "/app" and changing HOST moves them all. The last constant is a bare
 * value with no prefix, not a path.
 */
package app.aichat.constants;

/**
 * 应用路由跳转地址
 */
public class AppRoutes {

    public static final String HOST = "/app";
    public static final String ONE_LOGIN = HOST + "/oneLogin";

    public static final String AI_EXAM = HOST + "/aiExam";
    public static final String AI_EXAM_HISTORY = HOST + "/aiexamhistory";
    public static final String AI = HOST + "/aiConversation";
    public static final String AIPRACTICE = HOST + "/aipractice";
    public static final String AI_NEW_PRACTICE = HOST + "/aipracticev2";
    public static final String AICHATHOME = HOST + "/aichathome";
    // aitalking
    public static final String SERVER_AICHAT_HOME = HOST + "/aitalking";
    public static final String AICHAT = HOST + "/aichat";
    public static final String AIHISTORY = HOST + "/aihistory";
    /**
     * Distinct from AIHISTORY above: this resolves to "/app/ainormolhistory", the other to
     * "/app/aihistory".
     */
    public static final String AI_HISTORY = HOST + "/ainormolhistory";
    public static final String AI_NEW_PRACTICE_HISTORY = HOST + "/aipracticehistory";
    public static final String REPORT = HOST + "/report";
    public static final String EXCHANGE = HOST + "/aiexchange";
    public static final String AICHATENERYEXCHANGE = HOST + "/aichatenenyexchange";
    public static final String KETTCHOOSE = HOST + "/choose";
    public static final String ALL_TOPIC_ACTIVITY = HOST + "/alltopic";
    public static final String HISTORY_TOPIC_ACTIVITY = HOST + "/history";


    /**
     * Not joined to HOST, so its value stays exactly "jump_next".
     */
    public static final String LOGIN_PARAMS_ONLY_FINISH = "jump_next";
}
