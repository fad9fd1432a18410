/*
 * Request body for posting a help status: a class id, a set of issue id strings and a status
 * string. VKRoomHelpService.postHelpStatus replaces classId with the current room id before
 * sending, so whatever the caller set there is overwritten.
 */
package cn.com.cyvonex.lightning.Services.Help.service;

import androidx.annotation.Keep;

import java.util.Set;

@Keep
public class HelpReqBody {
    private String classId;

    private Set<String> issue;

    private String status;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public Set<String> getIssue() {
        return issue;
    }

    public void setIssue(Set<String> issue) {
        this.issue = issue;
    }


    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
