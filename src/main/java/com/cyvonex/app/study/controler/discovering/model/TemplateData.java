/*
 * Holds the page as an ordered list of cards, where type decides which class data is parsed into.
 */
package com.cyvonex.app.study.controler.discovering.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class TemplateData {
    public List<CardData> cards;

    /**
     * T has no fixed bound. TemplateResultDeserializer sets data per type, so a reader must cast
     * data to the class that matches type.
     */
    @Keep
    public static class CardData<T> {
        public static final String TYPE_RECOMMEND = "recommend";
        public static final String TYPE_RECOMMENDCOURSE = "recommendCourse";
        public static final String TYPE_RECOMMENDTEACHER = "recommendTeacher";
        public static final String TYPE_RECOMMEND_NEW = "recommendNew";
        public static final String TYPE_VCLASS = "class";
        public static final String TYPE_VIDEO = "video";
        public static final String TYPE_TRAIL = "trial";
        public String type;
        public T data;
    }
}
