/*
 * Shared string and int codes for the chat screens: response results, message roles and types,
 * button actions, practice kinds, energy levels, exam chat modes and the names of text-processing
 * actions. Values inside each group are all distinct, so each value picks out one constant within
 * its group.
 */
package app.aichat.constants;

public class ChatConstants {

    public static final String TAG = "ChatTag";

    public static final int RESPONSE_MESSAGE_SUCCESS = 0;

    public static final int RESPONSE_MESSAGE_NULL = 1;

    public static final String MESSAGE_ROLE_CHAT_USER = "user";

    public static final String MESSAGE_ROLE_CHAT_AI_USER = "AI";

    public static final String MESSAGE_ROLE_CHAT_AI = "practice_teacher";//老课程

    public static final String MESSAGE_ROLE_EXAM_CHAT_AI = "kp_exam_teacher";//练测

    public static final String MESSAGE_ROLE_SYS_TIME_LINE = "timeline";

    public static final String MESSAGE_TYPE_SYS  = "sys";

    public static final String MESSAGE_TYPE_CHAT  = "chat";

    /**
     * These four role values share the "message_type_sys_" prefix, unlike the plain role names
     * above.
     */
    public static final String MESSAGE_ROLE_MATCH_ANIM  = "message_type_sys_match_anim";

    public static final String MESSAGE_ROLE_QUESTION_DESC  = "message_type_sys_question_desc";

    public static final String MESSAGE_ROLE_PIC  = "message_type_sys_pic";

    public static final String MESSAGE_ROLE_TIPS  = "message_type_sys_tips";

    public static final String KEY_TIPS = "key_word";

    /**
     * Button codes fall in three bands: 10 and 11 for the recording states, 100 to 103 for next
     * question, report, return and again, and 1000 for the disabled record state.
     */
    public static final int CHAT_BTN_FUN_RECORD = 10;

    public static final int CHAT_BTN_FUN_SHOW_STOP_TALK = 11;

    public static final int CHAT_BTN_FUN_RECORD_DISABLE = 1000;

    public static final int CHAT_BTN_FUN_NEXT_QUESTION = 100;

    public static final int CHAT_BTN_FUN_SHOW_REPORT = 101;

    public static final int CHAT_BTN_FUN_SHOW_RETURN = 102;

    public static final int CHAT_BTN_FUN_SHOW_AGAIN = 103;

    /**
     * Practice kinds run from 1 to 4; the third and fourth use the PRACTICE_QUESTION_ prefix
     * rather than PRACTICE_TYPE_.
     */
    public static final int PRACTICE_TYPE_GUIDE = 1;
    public static final int PRACTICE_TYPE_TEACHER = 2;
    public static final int PRACTICE_QUESTION_TALK = 3;

    public static final int PRACTICE_QUESTION_ASK = 4;

    public static final String ENERGY_HIGH = "high";
    public static final String ENERGY_LOW = "low";
    public static final String ENERGY_LACK = "lack";

    public static final String EXAM_CHAT_KET_TALK = "point_discussion";
    public static final String EXAM_CHAT_ASK_ANSWER = "qa_communication";
    public static final String EXAM_CHAT_MODE_PIC_DESC = "pic_desc";

    //优化
    public static final String OPTIMIZE = "optimize";
    //建议
    public static final String SUGGESTION = "suggestion";
    //纠错
    public static final String CORRECT_ERROR = "correct_error";
    //翻译
    public static final String TRANSLATE = "translate";

    public static final String SHOW_TEXT = "show_text";

    public static final String ANSWER = "answer";

}
