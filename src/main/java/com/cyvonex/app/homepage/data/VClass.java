/*
 * Gson-mapped model of one homepage class entry, holding course details, teacher details, start
 * time, join counts, links, category and status. No @SerializedName is used, so each field name is
 * also its JSON key. Only needLogin is read through a custom adapter.
 */
package com.cyvonex.app.homepage.data;

import android.support.annotation.Keep;

import com.google.gson.annotations.JsonAdapter;
import com.cyvonex.app.homepage.utils.NeedLoginParser;

/**
 * Keeps the class and its members from being removed or renamed by code shrinking.
 * Reflection-based Gson mapping needs this because the field names are the JSON keys.
 */
@Keep
public class VClass {
    /**
     * Primitive int and long fields such as this stay 0 when their key is absent from the JSON.
     */
    private int id;

    private String coursesName;
    private String coursesImage;

    private String coursesInfo;

    private String teacherName;
    private String teacherImage;

    private String teacherInfo;

    /**
     * Held as a raw long next to the separate coursesStartTimeStr. Neither setter updates the
     * other, so both must be set to stay consistent.
     */
    private long coursesStartTime;

    private String coursesStartTimeStr;

    /**
     * joinNum and basicJoinNum are kept as two separate counts, and this class never combines
     * them.
     */
    private int joinNum;

    private int basicJoinNum;

    private String liveUrl;

    private String openCoursesUrl;

    private int limitNum;

    private String categoryName;

    private int issues;

    private int status;

    /**
     * Gson converts this JSON value through NeedLoginParser instead of its built-in boolean
     * handling. The accepted source formats are whatever that adapter reads.
     */
    @JsonAdapter(NeedLoginParser.class)
    private boolean needLogin;

    private String categoryColor;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCoursesName() {
        return coursesName;
    }

    public void setCoursesName(String coursesName) {
        this.coursesName = coursesName;
    }

    public String getCoursesImage() {
        return coursesImage;
    }

    public void setCoursesImage(String coursesImage) {
        this.coursesImage = coursesImage;
    }

    public String getCoursesInfo() {
        return coursesInfo;
    }

    public void setCoursesInfo(String coursesInfo) {
        this.coursesInfo = coursesInfo;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherImage() {
        return teacherImage;
    }

    public void setTeacherImage(String teacherImage) {
        this.teacherImage = teacherImage;
    }

    public String getTeacherInfo() {
        return teacherInfo;
    }

    public void setTeacherInfo(String teacherInfo) {
        this.teacherInfo = teacherInfo;
    }

    public long getCoursesStartTime() {
        return coursesStartTime;
    }

    public void setCoursesStartTime(long coursesStartTime) {
        this.coursesStartTime = coursesStartTime;
    }

    public String getCoursesStartTimeStr() {
        return coursesStartTimeStr;
    }

    public void setCoursesStartTimeStr(String coursesStartTimeStr) {
        this.coursesStartTimeStr = coursesStartTimeStr;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    public int getBasicJoinNum() {
        return basicJoinNum;
    }

    public void setBasicJoinNum(int basicJoinNum) {
        this.basicJoinNum = basicJoinNum;
    }

    public String getLiveUrl() {
        return liveUrl;
    }

    public void setLiveUrl(String liveUrl) {
        this.liveUrl = liveUrl;
    }

    public String getOpenCoursesUrl() {
        return openCoursesUrl;
    }

    public void setOpenCoursesUrl(String openCoursesUrl) {
        this.openCoursesUrl = openCoursesUrl;
    }

    public int getLimitNum() {
        return limitNum;
    }

    public void setLimitNum(int limitNum) {
        this.limitNum = limitNum;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getIssues() {
        return issues;
    }

    public void setIssues(int issues) {
        this.issues = issues;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
    }

    public String getCategoryColor() {
        return categoryColor;
    }

    public void setCategoryColor(String categoryColor) {
        this.categoryColor = categoryColor;
    }
}
