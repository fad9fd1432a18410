/*
 * Holds a cancel title and a list of course tags, with the same fields as CourseCancelTagsBean but
 * without @Keep.
 */
package com.cyvonex.app.home.model;

import java.util.ArrayList;

public class CourseCancelTagsInfo {
    public String cancelTitle;
    public ArrayList<CourseTag> courseTags;

    /**
     * A static nested class, so tags can be created without an outer instance.
     */
    public static class CourseTag {
        public String createDateTime;
        public int id;
        public String name;
        public boolean reqInterface;
        public int status;
        public int type;
        public String updateDateTime;
        public boolean isMatch;
        public String reqType;
    }
}
