/*
 * Holds one typed entry of a course list. The type string says which payload sits in data, and the
 * nested classes give the payload shapes: stage, evaluation, survey and course-list item. @Keep
 * keeps class and field names through code shrinking, which matters when fields are filled by
 * name.
 */
package com.cyvonex.app.subclass.aiclass.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Nothing here ties T to type. The caller must pick the nested class that matches the type value.
 */
@Keep
public class AiCourseListWithTypeInfo<T> {

    /**
     * The four values the type field is expected to hold, one for each payload shape below.
     */
    public static final String TYPE_EVALUATION = "EVALUATION";
    public static final String TYPE_SURVEY = "SURVEY";
    public static final String TYPE_STAGE = "STAGE";
    public static final String TYPE_AILIST = "AILIST";

    public long time;

    public long systemTime;
    public String type;
    public T data;

    @Keep
    public static class StageType{
        public String stageId;

        public String picUrl;

        public String jumpLink;

        public String stageDesc;

        public String stageInfo;

        public long stageTime;
    }

    /**
     * The payload for an evaluation entry. Its finish state is a string compared against the two
     * constants, not a boolean.
     */
    @Keep
    public static class Evaluation {

        /**
         * 已完成
         */
        public static final String FINISH_TYPE_FINISHED = "1";
        /**
         * 未完成
         */
        public static final String FINISH_TYPE_UNFINISHED = "0";

        public String studentId;

        public String courseId;

        public String courseTitle;

        public String imageUrl;

        public String mainTitle;

        public String subTitle;

        /**
         * This is a String flag. Compare it with FINISH_TYPE_FINISHED or FINISH_TYPE_UNFINISHED
         * rather than parsing it as a boolean.
         */
        public String isFinish;

        public String jumpLink;

        public String finishStatus;

    }


    @Keep
    public static class SurveyType {

        public String studentId;

        public String id;

        public String showName;

        public String imageUrl;

        public String mainTitle;

        public String subTitle;

        public String jumpLink;

    }

    /**
     * The payload for one scheduled course entry, with nested teacher info and display tags.
     */
    @Keep
    public static class AiListType {


        /**
         * 课程ID
         */
        public String courseId;

        /**
         * 课程类型
         */
        public String courseType;
        /**
         * 课程名称
         */
        public String courseName;
        /**
         * 在线课堂ID
         */
        public String onlineClassId;
        /**
         * 系列课堂ID
         */
        public String lessonId;

        /**
         * 时间展示
         */
        public String showTime;

        /**
         * 开课时间
         */
        public long scheduledDateTime;
        /**
         * 课程时长
         */
        public int onlineClassDuration;

        /**
         * 课堂主题
         */
        public String lessonTopic;

        /**
         * 系列课堂Title
         */
        public String lessonShowName;

        /**
         * 教师信息
         */
        public TeacherInfo teacherInfo;
        /**
         * 完成状态
         */
        public String finishType;
        /**
         * 跳转链接
         */
        public String jumpLink;

        /**
         * This stays null until it is filled, so check for null before iterating.
         */
        public List<TimetableTagDTOS> timetableTagDTOS;

        public String statusText;

        /**
         * Teacher details nested in a course item. The id is a long while the other fields are
         * strings.
         */
        @Keep
        public static class TeacherInfo {
            /**
             * 教师Id
             */
            public long id;
            /**
             * 教师Name
             */
            public String name;
            /**
             * 教师avatar;
             */
            public String avatar;
            /**
             * 教师链接
             */
            public String teacherLink;

        }


        /**
         * One display tag for a course item. highlightColor holds a hex color string and showType
         * is an int code for how the tag is shown.
         */
        @Keep
        public static class TimetableTagDTOS {
            /**
             * 可变颜色hex
             */
            public String highlightColor;

            /**
             * 展示类型
             */
            public int showType;
            /**
             * 显示文字
             */
            public String text;

        }
    }


}
