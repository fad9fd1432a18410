/*
 * Holds the topic-list response and, per topic, both the server's fields and the student's answer
 * state, which the screen edits in place. @Keep stops shrinking from renaming or removing these
 * members.
 */
package com.cyvonex.app.study.ixranex;

import androidx.annotation.Keep;

import java.util.ArrayList;

/**
 * Fields are public and also exposed through getters and setters; the screen uses both forms.
 */
@Keep
public class IxraNexBean {
    public String onlineClassId, studentId;
    public String currentUnitAssessment;
    public int errorNumber;
    /**
     * Null or empty means there are no topics, and the screen shows its empty view.
     */
    public ArrayList<TopicContent> list;

    public String getCurrentUnitAssessment() {
        return currentUnitAssessment;
    }

    public int getErrorNumber() {
        return errorNumber;
    }

    public ArrayList<TopicContent> getList() {
        return list;
    }

    public String getOnlineClassId() {
        return onlineClassId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setCurrentUnitAssessment(String currentUnitAssessment) {
        this.currentUnitAssessment = currentUnitAssessment;
    }

    public void setErrorNumber(int errorNumber) {
        this.errorNumber = errorNumber;
    }

    public void setList(ArrayList<TopicContent> list) {
        this.list = list;
    }

    public void setOnlineClassId(String onlineClassId) {
        this.onlineClassId = onlineClassId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    /**
     * categoryId, pageNumber, name and pageUrl describe the topic. text, voiceUrl, voicePath and
     * isTxt hold the answer, and the initialisers make a new topic start unanswered in text mode.
     */
    @Keep
    public static class TopicContent {
        public int categoryId, pageNumber;
        /**
         * Starting text and voiceUrl at "" lets the empty checks treat a new topic as unanswered.
         */
        public String name, text = "", voiceUrl = "";
        public String pageUrl;
        public String voicePath = "";  //录音后的音频保存在本地的路径，用于播放
        /**
         * The screen sets only "text" or "audio", marking which answer was given first so they are
         * redrawn in that order.
         */
        public String isTxt = "text";   //文本or音频

        public int getCategoryId() {
            return categoryId;
        }

        public String getName() {
            return name;
        }

        public int getPageNumber() {
            return pageNumber;
        }

        public String getPageUrl() {
            return pageUrl;
        }
        
        public String getText() {
            return text;
        }

        public String getVoiceUrl() {
            return voiceUrl;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPageNumber(int pageNumber) {
            this.pageNumber = pageNumber;
        }

        public void setPageUrl(String pageUrl) {
            this.pageUrl = pageUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setVoiceUrl(String voiceUrl) {
            this.voiceUrl = voiceUrl;
        }

        public String getIsTxt() {
            return isTxt;
        }

        public void setIsTxt(String isTxt) {
            this.isTxt = isTxt;
        }

        public String getVoicePath() {
            return voicePath;
        }

        public void setVoicePath(String voicePath) {
            this.voicePath = voicePath;
        }
    }
}
