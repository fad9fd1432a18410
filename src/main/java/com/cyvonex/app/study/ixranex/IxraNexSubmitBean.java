/*
 * Plain data holder with public fields plus getters and setters: a class id and a student id, with
 * a list of TopicContent entries that each hold a category id, name, page number, text and voice
 * URL.
 */
package com.cyvonex.app.study.ixranex;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class IxraNexSubmitBean {

    /**
     * Stays null until setDetailList is called; no empty list is created by default.
     */
    public ArrayList<TopicContent> detailList;
    public String onlineClassId;
    public String studentId;

    public ArrayList<TopicContent> getDetailList() {
        return detailList;
    }

    public String getOnlineClassId() {
        return onlineClassId;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setDetailList(ArrayList<TopicContent> detailList) {
        this.detailList = detailList;
    }

    public void setOnlineClassId(String onlineClassId) {
        this.onlineClassId = onlineClassId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    @Keep
    public static class TopicContent {

        public int categoryId;
        public String name;
        public int pageNumber;
        /**
         * text and voiceUrl start as empty strings rather than null, unlike name, so an entry with
         * only one of them set still holds a non-null value for the other.
         */
        public String text = "";
        public String voiceUrl = "";

        public int getCategoryId() {
            return categoryId;
        }

        public String getName() {
            return name;
        }

        public int getPageNumber() {
            return pageNumber;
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

        public void setText(String text) {
            this.text = text;
        }

        public void setVoiceUrl(String voiceUrl) {
            this.voiceUrl = voiceUrl;
        }
    }
}
