/*
 * A titled card holding a list of child entries, each with its own title, image URL, lower title
 * and jump link.
 */
package com.cyvonex.app.subclass.net.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class CourseCardBean {
    public String title;
    public List<CourseCardChildBean> courseCardList;

    @Keep
    public static class CourseCardChildBean {
        public String title;
        public String showImgUrl;
        public String lowTitle;
        public String jumpLink;
    }
}
