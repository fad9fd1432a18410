/*
 * Status variant of UnpayTrialClassStatusModel with the same class time, teacher talk and item
 * list as the status-2 model, but a button text and URL in place of a description. Every field has
 * a plain getter and setter.
 */
package com.cyvonex.app.homepage.net.model.unpay_trial;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class Status4FinishModel extends UnpayTrialClassStatusModel{

    private String buttonText;
    private String buttonUrl;
    private String classTime;
    private String teacherTalk;
    /**
     * Stored by reference: setItemList keeps the caller's list and getItemList returns that same
     * list, so changes made on either side are shared.
     */
    private List<ClassItemModel> itemList;

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getButtonUrl() {
        return buttonUrl;
    }

    public void setButtonUrl(String buttonUrl) {
        this.buttonUrl = buttonUrl;
    }

    public String getClassTime() {
        return classTime;
    }

    public void setClassTime(String classTime) {
        this.classTime = classTime;
    }

    public String getTeacherTalk() {
        return teacherTalk;
    }

    public void setTeacherTalk(String teacherTalk) {
        this.teacherTalk = teacherTalk;
    }

    public List<ClassItemModel> getItemList() {
        return itemList;
    }

    public void setItemList(List<ClassItemModel> itemList) {
        this.itemList = itemList;
    }
}
