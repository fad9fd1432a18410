/*
 * Holds a course recommendation card: a heading, a list of course entries with price, tag and
 * features, and two optional buttons.
 */
package com.cyvonex.app.study.controler.discovering.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class RecommendCourseTypeData {

    public String title;
    public String subTitle;
    public List<Item> list;
    public DetailBtton detailButton;
    public Bttons buttons;

    /**
     * Read for the "trial" and "recommendCourse" card types by TemplateResultDeserializer.
     */
    @Keep
    public static class DetailBtton {
        public String text;
        public String action;
        public String icon;
    }

    @Keep
    public static class Bttons {
        public String text;
        public String action;
        public String icon;
        /**
         * Stays false when the JSON has no show key.
         */
        public boolean show = false;
    }

    @Keep
    public static class Item {

        public String name;
        public String packageType;
        public String tagName;
        public String jumpUrl;
        public String price;
        public String scribingPrice;
        public String tagColor;
        public String sort;
        public String recommendation;
        public List<String> feature;
    }

}
