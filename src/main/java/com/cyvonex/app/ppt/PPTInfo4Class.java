/*
 * Holds a response as a numeric code, a message and a data payload, with a nested DataBean for
 * course details and a further nested DBYcoursewareUrlBean for each courseware document. All three
 * classes are plain mutable holders: every setter stores its argument as is and every getter
 * returns that same reference. So a list read through a getter is the very instance that was set,
 * and changes to it are seen by every holder of the object. Fields that are never set read as 0 or
 * null.
 */
package com.cyvonex.app.ppt;

import com.cyvonex.app.proguard.NoProguard;

import java.util.List;

public class PPTInfo4Class implements NoProguard {

    /**
     * Numeric result code; this class gives no particular value a meaning and it defaults to 0.
     */
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Declared after its accessors, which Java allows; it reads null until setMsg is called.
     */
    private String msg;

    /**
     * Course payload holding a name, a serial number, an int type and two URL lists, none of which
     * is checked or defaulted here.
     */
    public static class DataBean implements NoProguard {


        private String courseName;
        private String serialNumber;



        private int type;

        public int getType() {
            return type;
        }

        public String getCourseName() {
            return courseName;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        public List<String> getEditorPreviewUrl() {
            return editorPreviewUrl;
        }

        public List<DBYcoursewareUrlBean> getDbycoursewareUrl() {
            return dbycoursewareUrl;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public void setSerialNumber(String serialNumber) {
            this.serialNumber = serialNumber;
        }

        public void setEditorPreviewUrl(List<String> editorPreviewUrl) {
            this.editorPreviewUrl = editorPreviewUrl;
        }

        public void setDbycoursewareUrl(List<DBYcoursewareUrlBean> dbycoursewareUrl) {
            this.dbycoursewareUrl = dbycoursewareUrl;
        }

        /**
         * Both lists stay null until set, so callers must handle null as well as an empty list.
         */
        private List<String> editorPreviewUrl;
        private List<DBYcoursewareUrlBean> dbycoursewareUrl;

        /**
         * One courseware document entry: a slide count, an id, a document name and four separate
         * URL lists.
         */
        public static class DBYcoursewareUrlBean implements NoProguard {
            public int getSlideCount() {
                return slideCount;
            }

            public String getDocumentId() {
                return documentId;
            }

            public String getOriginalDocName() {
                return originalDocName;
            }

            public List<String> getMainStatic2Urls() {
                return mainStatic2Urls;
            }

            public List<String> getMainStatic3Urls() {
                return mainStatic3Urls;
            }

            public List<String> getDeputyStatic2Urls() {
                return deputyStatic2Urls;
            }

            public List<String> getDeputyStatic3Urls() {
                return deputyStatic3Urls;
            }

            public void setSlideCount(int slideCount) {
                this.slideCount = slideCount;
            }

            public void setDocumentId(String documentId) {
                this.documentId = documentId;
            }

            public void setOriginalDocName(String originalDocName) {
                this.originalDocName = originalDocName;
            }

            public void setMainStatic2Urls(List<String> mainStatic2Urls) {
                this.mainStatic2Urls = mainStatic2Urls;
            }

            public void setMainStatic3Urls(List<String> mainStatic3Urls) {
                this.mainStatic3Urls = mainStatic3Urls;
            }

            public void setDeputyStatic2Urls(List<String> deputyStatic2Urls) {
                this.deputyStatic2Urls = deputyStatic2Urls;
            }

            public void setDeputyStatic3Urls(List<String> deputyStatic3Urls) {
                this.deputyStatic3Urls = deputyStatic3Urls;
            }

            /**
             * slideCount is stored on its own, and nothing here keeps it equal to the size of any
             * of the URL lists below.
             */
            private int slideCount;
            private String documentId;
            private String originalDocName;
            private List<String> mainStatic2Urls;
            private List<String> mainStatic3Urls;
            private List<String> deputyStatic2Urls;
            private List<String> deputyStatic3Urls;
        }
    }
}
