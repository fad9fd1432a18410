/*
 * Plain data holder for the courseware response of PPTService: the course name, serial number and
 * type, editor preview URLs, and a list of per-document URL entries. PPTInfoLoader reads it
 * through the getters and copies each value into a PPTInfo4Class. Nothing here validates or
 * defaults the values, so any list may be null.
 */
package com.cyvonex.app.ppt.net;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PPTInfoClassBean {

    private String courseName;

    /**
     * May be null or hold null entries. PPTInfoLoader returns a null list for null and skips null
     * entries.
     */
    private List<DBYcoursewareUrlBean> dbycoursewareUrl;

    /**
     * Handed to the DataBean setter unchanged, including when it is null.
     */
    private List<String> editorPreviewUrl;

    private String serialNumber;

    /**
     * An int, so it reads 0 if never set; it is copied as is, with no range check.
     */
    private int type;

    public String getCourseName() {
        return courseName;
    }

    public List<DBYcoursewareUrlBean> getDbycoursewareUrl() {
        return dbycoursewareUrl;
    }

    public List<String> getEditorPreviewUrl() {
        return editorPreviewUrl;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public int getType() {
        return type;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public void setDbycoursewareUrl(List<DBYcoursewareUrlBean> dbycoursewareUrl) {
        this.dbycoursewareUrl = dbycoursewareUrl;
    }

    public void setEditorPreviewUrl(List<String> editorPreviewUrl) {
        this.editorPreviewUrl = editorPreviewUrl;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Keep
    public static class DBYcoursewareUrlBean {

        private List<String> deputyStatic2Urls;

        private List<String> deputyStatic3Urls;

        private String documentId;

        private List<String> mainStatic2Urls;
        
        private List<String> mainStatic3Urls;

        private String originalDocName;

        /**
         * Not checked against the size of any URL list; the loader copies it as is.
         */
        private int slideCount;
        public List<String> getDeputyStatic2Urls() {
            return deputyStatic2Urls;
        }

        public List<String> getDeputyStatic3Urls() {
            return deputyStatic3Urls;
        }

        public String getDocumentId() {
            return documentId;
        }

        public List<String> getMainStatic2Urls() {
            return mainStatic2Urls;
        }

        public List<String> getMainStatic3Urls() {
            return mainStatic3Urls;
        }

        public String getOriginalDocName() {
            return originalDocName;
        }

        public int getSlideCount() {
            return slideCount;
        }

        public void setDeputyStatic2Urls(List<String> deputyStatic2Urls) {
            this.deputyStatic2Urls = deputyStatic2Urls;
        }

        public void setDeputyStatic3Urls(List<String> deputyStatic3Urls) {
            this.deputyStatic3Urls = deputyStatic3Urls;
        }

        public void setDocumentId(String documentId) {
            this.documentId = documentId;
        }

        public void setMainStatic2Urls(List<String> mainStatic2Urls) {
            this.mainStatic2Urls = mainStatic2Urls;
        }

        public void setMainStatic3Urls(List<String> mainStatic3Urls) {
            this.mainStatic3Urls = mainStatic3Urls;
        }

        public void setOriginalDocName(String originalDocName) {
            this.originalDocName = originalDocName;
        }

        public void setSlideCount(int slideCount) {
            this.slideCount = slideCount;
        }

    }
}
