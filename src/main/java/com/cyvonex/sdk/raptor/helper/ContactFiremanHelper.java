/*
 * Builds help request bodies for the student side. Both factories copy the selected issues into an
 * insertion-ordered set and attach the class id. They differ only in the status string they set.
 * The getters expose the role and status constants to other code.
 */
package com.cyvonex.sdk.raptor.helper;

import cn.com.cyvonex.lightning.Services.Help.service.HelpReqBody;

import java.util.List;

public class ContactFiremanHelper {
    private static final String STUDENT = "STUDENT";
    private static final String STUDENT_COMPLETE_HELP = "StudentHavingProblem";
    private static final String STUDENT_CANCEL_HELP = "StudentCancel";
    public static HelpReqBody getHelpReqBody(List<String> selectedIssue, String mClassID) {
        HelpReqBody reqBody = new HelpReqBody();
        // Duplicates are dropped while first-seen order is kept, e.g. ["a","b","a"] becomes {a,b};
        // a null list makes the LinkedHashSet constructor throw NullPointerException.
        reqBody.setIssue(new java.util.LinkedHashSet<>(selectedIssue));
        reqBody.setClassId(mClassID);
        reqBody.setStatus(STUDENT_COMPLETE_HELP);
        return reqBody;
    }
    public static HelpReqBody getCancelHelpReqBody(List<String> selectedIssue, String mClassID) {
        HelpReqBody reqBody = new HelpReqBody();
        reqBody.setIssue(new java.util.LinkedHashSet<>(selectedIssue));
        reqBody.setClassId(mClassID);
        reqBody.setStatus(STUDENT_CANCEL_HELP);
        return reqBody;
    }

    public static String getRole() {
        return STUDENT;
    }

    public static String getStudentCompleteHelp() {
        return STUDENT_COMPLETE_HELP;
    }

    public static String getStudentCancelHelp() {
        return STUDENT_CANCEL_HELP;
    }
}
