/*
 * Recommended course section: one button plus tabs, each tab holding a name, a type, flags and its
 * own course list.
 */
package com.cyvonex.app.study.cytalia.model;

import java.util.ArrayList;
import java.util.List;

public class StudyRecommendCourse {
    public ButtonDTODTO buttonDTO;
    public List<CourseTabsDTO> courseTabs;

    public static class ButtonDTODTO {
        public String buttonName;
        public String buttonLink;
    }

    public static class CourseTabsDTO {
        public ArrayList<CourseListDTO> courseList;
        public String name;
        public int type;
        public boolean select;

        public boolean hotTab;

        /**
         * A per-tab boolean flag that is separate from the outer buttonDTO object of the same
         * name.
         */
        public boolean buttonDTO;

        /**
         * Nested inside CourseTabsDTO, so outside code names it
         * StudyRecommendCourse.CourseTabsDTO.CourseListDTO.
         */
        public static class CourseListDTO {
            public String courseName;
            public String contentImg;
            public String headImg;
            public String subtitle;
            public List<String> tags;
            public String contentLink;
            public boolean hotCourse;
            public int courseId;



        }
    }
}
