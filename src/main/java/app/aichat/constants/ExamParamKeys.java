/*
 * String keys for exam parameters, plus the fixed values some of them take: EXAM_MODE pairs with
 * practice or mock, EXAM_FORMAT with class, regular or label, and EXAM_TYPE with KET or PET.
 */
package app.aichat.constants;

public class ExamParamKeys {

    public static final String EXAM_TYPE = "examType";
    public static final String EXAM_FORMAT = "format";//期末考，课程练习等
    /**
     * The key text is "examModel", not "examMode".
     */
    public static final String EXAM_MODE = "examModel";
    public static final String EXAM_TYPE_CHOOSE = "examTypeChoose";
    public static final String EXAM_TYPE_ID = "examTypeId";

    public static final String EXAM_ID = "examId";
    public static final String EXAM_LABEL_ID = "labelId";
    public static final String EXAM_QUESTION_ID = "questionId";
    public static final String EXAM_CALL_TYPE = "callType";
    /**
     * These two match the strings of the same-named keys in ChatParamKeys.
     */
    public static final String CHAT_ONLINE_CLASS_ID = "onlineClassId";
    public static final String CHAT_LESSON_ID = "lessonId";
    public static final String EXAM_MODE_PRACTICE = "practice";
    public static final String EXAM_MODE_MOCK = "mock";
    public static final String EXAM_FORMAT_CLASS = "class";
    public static final String EXAM_FORMAT_REGULAR = "regular";
    public static final String EXAM_FORMAT_LABEL = "label";


    public static final String EXAM_TYPE_KET = "KET";
    public static final String EXAM_TYPE_PET = "PET";
    public static final String EXAM_TITLE = "exam_title";

}
