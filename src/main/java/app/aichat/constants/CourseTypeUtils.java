/*
 * Integer course type codes and predicates that test a code against them with plain equality.
 * Codes 100, 200 and 300 form the old chat group, 400 is the new chat class, and 1000, 2000 and
 * 3000 are exam kinds. Any other value, such as 0, makes every predicate return false.
 */
package app.aichat.constants;

public class CourseTypeUtils {

    public static final int TYPE_OLD_PARTNER = 100;//老课程
    public static final int TYPE_OLD_CHAT_CLASS = 200;//老课程
    public static final int TYPE_CHAT_FREE = 300;//老课程
    public static final int TYPE_NEW_CHAT_CLASS = 400;
    public static final int TYPE_EXAM_REGULAR = 1000;//AI考试-课程练习训练
    public static final int TYPE_EXAM_MOCK = 2000;//AI考试-模拟考试
    public static final int TYPE_EXAM_CLASS = 3000;//AI考试-老师推送作业


    public static boolean isOldPartner(int courseType) {
        return courseType == TYPE_OLD_PARTNER;
    }


    public static boolean isExamMockOrRegularOrClass(int courseType) {
        if(courseType == TYPE_EXAM_REGULAR||courseType==TYPE_EXAM_MOCK||courseType==TYPE_EXAM_CLASS){
            return true;
        }
        return false;
    }

    /**
     * Unlike the method above, leaves out TYPE_EXAM_MOCK, so 2000 returns false here.
     */
    public static boolean isExamRegularOrClass(int courseType) {
        if(courseType == TYPE_EXAM_REGULAR||courseType == TYPE_EXAM_CLASS){
            return true;
        }
        return false;
    }

    public static boolean isFreeChat(int courseType) {
        return courseType==TYPE_CHAT_FREE;
    }
    public static boolean isNewChatClass(int courseType) {
        return courseType==TYPE_NEW_CHAT_CLASS;
    }

    public static boolean isOldChatType(int courseType) {
        return courseType==TYPE_OLD_PARTNER||courseType==TYPE_OLD_CHAT_CLASS||courseType==TYPE_CHAT_FREE;
    }

}
