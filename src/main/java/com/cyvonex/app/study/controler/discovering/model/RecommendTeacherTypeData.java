/*
 * Holds a teacher recommendation card: a heading, a list of teachers with name, teaching age and
 * parent score, and optional buttons. Gson fills it for the "recommendTeacher" card type.
 */
package com.cyvonex.app.study.controler.discovering.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class RecommendTeacherTypeData {

    public String title;
    public String subTitle;
    public List<Item> list;
    public DetailBtton detailButton;
    public Bttons buttons;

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
        public boolean show = false;
    }

@Keep
public static class Item {
    public String teacherAvatar;
    public String teacherName;
    public String teachingAge;
    public String parentScore;
    public String url;
}

}
