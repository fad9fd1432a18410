/*
 * Response holder with getters only: code and msg at the top and the payload in the nested
 * DataBean. With no setters or constructors, the fields can be filled only by reflection, as a
 * JSON parser does.
 */
package com.cyvonex.openclassback.module;

/**
 * The open-class playback gateway's answer (OpenPlaybackService.getOpenPlaybackData): code 0 and the
 * recording's replay address (the VPS url the player loads), the lesson and its teacher; another code
 * is a gateway error whose msg is shown.
 */
public class OpenPlaybackRep {
    private int code;
    private String msg;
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

    /**
     * Static, so a parser can build it without an outer OpenPlaybackRep instance.
     */
    public static class DataBean {
        private String url;
        private String lessonTitle;
        /**
         * An int, not a boolean, so only the number 1 marks the featured case and any other value
         * means not featured.
         */
        private int isSpecial;
        private String teacherName;

        public String getUrl() {
            return url;
        }

        public String getLessonTitle() {
            return lessonTitle;
        }

        /** 1: a featured (channel) open class */
        public int getIsSpecial() {
            return isSpecial;
        }

        public String getTeacherName() {
            return teacherName;
        }
    }
}
