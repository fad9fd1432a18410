/*
 * Extends PreferenceModel to hold a list of course tips, each pairing a course title with a click
 * time. The setter stores the caller's list itself and the getter returns that same list, so
 * changes a caller makes to it show up in the model.
 */
package com.cyvonex.app.me.net.bean.local;

import android.support.annotation.Keep;

import com.cyvonex.app.preferences.model.PreferenceModel;

import java.util.ArrayList;

@Keep
public class CourseTips extends PreferenceModel {

    /**
     * Null until setCourseTips is called, and getCourseTips returns null until then.
     */
    private ArrayList<CourseTip> courseTips;


    public void setCourseTips(ArrayList<CourseTip> courseTips) {
        this.courseTips = courseTips;
    }

    public ArrayList<CourseTip> getCourseTips() {
        return courseTips;
    }

    @Keep
    public static class CourseTip{
        private String courseTitle;//	标题
        /**
         * Kept as a raw long; nothing here fixes its unit or epoch.
         */
        private long courseClickTime;//点击时间
        public void setCourseTitle(String courseTitle) {
            this.courseTitle = courseTitle;
        }
        public String getCourseTitle() {
            return courseTitle;
        }
        public void setCourseClickTime(long courseClickTime) {
            this.courseClickTime = courseClickTime;
        }
        public long getCourseClickTime() {
            return courseClickTime;
        }
    }
}
