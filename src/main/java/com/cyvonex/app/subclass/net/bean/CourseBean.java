/*
 * One course-list entry holding a banner list, a card or a recent-class model, tagged by a type
 * code drawn from the three static constants 0, 1 and 2.
 */
package com.cyvonex.app.subclass.net.bean;

import androidx.annotation.Keep;

import com.cyvonex.app.subclass.net.model.RecentClassListModel;

import java.util.List;

@Keep
public class CourseBean {
    public static int COURSE_BEAN_COURSE_BANNER = 0;
    public static int COURSE_BEAN_COURSE_CAED = 1;
    public static int COURSE_BEAN_COURSE_RECCENT = 2;

    public int type;
    public CourseCardBean courseCardBean;
    public List<CourseBannerBean> courseBannerList;
    public RecentClassListModel recentClassListModel;

    public CourseBean() {

    }

    public CourseBean(int type) {
        this.type = type;
    }
}
