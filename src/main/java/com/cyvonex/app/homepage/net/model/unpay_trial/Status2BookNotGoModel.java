/*
 * Status variant of UnpayTrialClassStatusModel holding a description, class time and teacher talk
 * as strings, plus a list of ClassItemModel entries. Unlike the status-1 model, every field has a
 * setter.
 */
package com.cyvonex.app.homepage.net.model.unpay_trial;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public class Status2BookNotGoModel extends UnpayTrialClassStatusModel {

    private String desc;
    /**
     * classTime is a String here, not a long as in OnlineClassBean items, so it holds whatever
     * text the data supplies.
     */
    private String classTime;
    private String teacherTalk;
    private List<ClassItemModel> itemList;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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
