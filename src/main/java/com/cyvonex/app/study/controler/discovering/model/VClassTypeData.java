/*
 * Holds a class-list card: a heading, a detail button, and entries with course name, start-time
 * text, category colour, teacher details and join count. It is filled for the "class" card type.
 */
package com.cyvonex.app.study.controler.discovering.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class VClassTypeData {

    public String title;
    public String subTitle;
    public DetailBtton detailButton;
    public List<Item> list;

    @Keep
    public static class DetailBtton {

        public String text;
        public String action;
    }

    @Keep
    public static class Item {

        public String coursesName;
        public String coursesStartTimeStr;
        public String link;
        public String categoryName;
        public String categoryColor;
        public String teacherName;
        public String teacherImage;
        /**
         * An int, so it is 0 when the JSON omits it.
         */
        public int joinNum;
    }
}
