/*
 * The network form of a cancel title and its course tags, with @Keep on both the outer class and
 * the nested class.
 */
package com.cyvonex.app.home.net.bean;

import androidx.annotation.Keep;

import java.util.ArrayList;

@Keep
public class CourseCancelTagsBean {
    public String cancelTitle;
    public ArrayList<CourseTag> courseTags;

    @Keep
    public static class CourseTag {
        public String createDateTime;
        public int id;
        public String name;
        public int status;
        public int type;
        public String updateDateTime;
        public boolean isMatch;
        public boolean reqInterface;
        public String reqType;
    }
}
