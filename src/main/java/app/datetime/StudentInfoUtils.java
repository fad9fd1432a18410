/*
 * Reads the business type and age-group flags of the currently selected student from the account
 * manager singleton. Each method looks up the current student id and fetches that id's
 * StudentInfo. When no record exists, it falls back to a default: an empty string or false.
 */
package app.datetime;

import com.cyvonex.app.user.model.StudentInfo;
import com.cyvonex.appengine.utils.ApplicationHelper;

import java.util.Optional;

import account.AccountManager2;

/**
 * 学生信息工具类，用于获取和判断学生的相关信息
 */
public class StudentInfoUtils {

    /**
     * 获取当前用户的 bizType
     * @return 当前用户的 bizType，若未获取到学生信息则返回空字符串
     */
    public static String getCurrentBizType() {
        AccountManager2 accountManager2 = AccountManager2.getInstance(ApplicationHelper.getAppContext());
        // This may be null when no record exists for the current id.
        StudentInfo currentStudentInfo = accountManager2.getStudentInfo(accountManager2.getCurrentStudentId());
        if (currentStudentInfo != null) {
            return currentStudentInfo.getBizType();
        }
        // An empty string signals a missing record; a record's own bizType is returned unchanged,
        // even if it is null.
        return "";
    }

    /**
     * 判断当前用户是否为成年学生
     * @return 若为成年学生则返回 true，否则返回 false
     */
    public static boolean isCurrentAdult() {
        AccountManager2 accountManager2 = AccountManager2.getInstance(ApplicationHelper.getAppContext());
        StudentInfo currentStudentInfo = accountManager2.getStudentInfo(accountManager2.getCurrentStudentId());
        // A missing record maps to false, so false covers both a non-adult student and an unknown
        // one.
        return Optional.ofNullable(currentStudentInfo)
                .map(StudentInfo::isAdult)
                .orElse(false);
    }

    /**
     * 判断当前用户是否为新宝宝
     * @return 若为新宝宝则返回 true，否则返回 false
     */
    public static boolean isCurrentNewBaby() {

        AccountManager2 accountManager2 = AccountManager2.getInstance(ApplicationHelper.getAppContext());
        StudentInfo currentStudentInfo = accountManager2.getStudentInfo(accountManager2.getCurrentStudentId());
        // Uses the same lookup and fallback as isCurrentAdult, reading isNewBaby instead.
        return Optional.ofNullable(currentStudentInfo)
                .map(StudentInfo::isNewBaby)
                .orElse(false);

    }

    /**
     * 判断当前用户是否为老宝宝
     * @return 若为老宝宝则返回 true，否则返回 false
     */
    public static boolean isCurrentOldBaby() {
        AccountManager2 accountManager2 = AccountManager2.getInstance(ApplicationHelper.getAppContext());
        StudentInfo currentStudentInfo = accountManager2.getStudentInfo(accountManager2.getCurrentStudentId());
        // Uses the same lookup again; with no record, this method and isCurrentNewBaby both return
        // false.
        return Optional.ofNullable(currentStudentInfo)
                .map(StudentInfo::isOldBaby)
                .orElse(false);
    }
}
