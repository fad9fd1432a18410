/*
 * A data holder for one study-report banner card, with plain getters and setters. BannerItemView
 * reads the topic, the criteria, the letter grade, the time and interaction counts, the task
 * progress and the routes from it.
 */
package com.cyvonex.app.study.controler.studing.banner;

import androidx.annotation.Keep;

@Keep
public class BannerBean {
    /**
     * BannerItemView compares this with taskCount: the popup can only show while finishTaskCount
     * is below taskCount.
     */
    private int finishTaskCount;
    /**
     * A letter grade such as "B+". BannerItemView splits it into the letter and a separate plus
     * marker.
     */
    private String score;
    /* 学习专区课程目标 */
    private String criteria;
    /* 学习专区头部课程主题 */
    private String topic;
    private int taskCount;
    /**
     * voiceTime and focusTime are divided by 60 before being shown, so 150 is shown as 2.
     */
    private int voiceTime;
    private int interaction;
    private int focusTime;
    /**
     * Used to remember a dismissed popup; BannerItemView keeps it in a '@'-separated list.
     */
    private String ocId;
    private String action;
    /**
     * When this is not empty, a tap on the course card uses it instead of action.
     */
    private String taskAction;
    private int realScore;
    private int totalScore;

    public int getRealScore() {
        return realScore;
    }

    public void setRealScore(int realScore) {
        this.realScore = realScore;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(int totalScore) {
        this.totalScore = totalScore;
    }

    public int getFinishTaskCount() {
        return finishTaskCount;
    }

    public void setFinishTaskCount(int finishTaskCount) {
        this.finishTaskCount = finishTaskCount;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getCriteria() {
        return criteria;
    }

    public void setCriteria(String criteria) {
        this.criteria = criteria;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public int getTaskCount() {
        return taskCount;
    }

    public void setTaskCount(int taskCount) {
        this.taskCount = taskCount;
    }

    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }

    public int getInteraction() {
        return interaction;
    }

    public void setInteraction(int interaction) {
        this.interaction = interaction;
    }

    public int getFocusTime() {
        return focusTime;
    }

    public void setFocusTime(int focusTime) {
        this.focusTime = focusTime;
    }

    public String getOcId() {
        return ocId;
    }

    public void setOcId(String ocId) {
        this.ocId = ocId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTaskAction() {
        return taskAction;
    }

    public void setTaskAction(String taskAction) {
        this.taskAction = taskAction;
    }
}
