/*
 * Student profile kept as a PreferenceModel, with plain string fields and three checks that
 * classify the student by bizType.
 */
package com.cyvonex.app.user.model;

import androidx.annotation.Keep;

import com.cyvonex.app.preferences.model.PreferenceModel;

@Keep
public class StudentInfo extends PreferenceModel {

    /**
     * Codes compared against bizType by the is… checks; any other value, including null, makes all
     * three false, and bizType "2", for example, makes only isNewBaby true.
     */
    public static final String IDENTIFY_STUDENT = "0";
    public static final String IDENTIFY_ADULT = "1";
    public static final String IDENTIFY_NEW_STUDENT = "2";

    private String adultIdentify;   // 是否成人  1: 是,0:不是

    private String avatar;         // 头像地址

    private String birthday;       // 生日

    private String bizType;        // 课程类型 0:老学员 1:成年人  2:新学员

    private String courseTypeName;    // 课程名称

    private String englishName;       // 英文名

    private String gender;            // 性别

    /**
     * Calling equals on the constant avoids a null-pointer exception when bizType is unset. The
     * check reads bizType, not adultIdentify, so the two fields can disagree without affecting it.
     */
    public boolean isAdult() {
        return IDENTIFY_ADULT.equals(bizType);
    }

    /**
     * True only for the exact string "2"; values such as " 2" or "02" do not match.
     */
    public boolean isNewBaby() {
        return IDENTIFY_NEW_STUDENT.equals(bizType);
    }

    public boolean isOldBaby() {
        return IDENTIFY_STUDENT.equals(bizType);
    }


    public String getAdultIdentify() {
        return adultIdentify;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBizType() {
        return bizType;
    }

    public String getCourseTypeName() {
        return courseTypeName;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getGender() {
        return gender;
    }

    public void setAdultIdentify(String adultIdentify) {
        this.adultIdentify = adultIdentify;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setCourseTypeName(String courseTypeName) {
        this.courseTypeName = courseTypeName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }


}
