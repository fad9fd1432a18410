/*
 * A read-only response model: an outer code and message, plus a data object holding three nested
 * beans, each with getters only. @Keep on every class stops code shrinking from removing or
 * renaming them, so their field names stay equal to the response's keys.
 */
package com.cyvonex.sdk.raptor.api.model;

import androidx.annotation.Keep;

/**
 * The class's room information for a parent (/api/parent/class/{classId}/room/info): the lesson, the
 * teacher and the student with their names and avatars.
 */
@Keep
public class ClassInfoResp {
    /**
     * Fields start as null when nothing fills them, so check data and each nested bean before
     * reading through them.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    @Keep
    public static class DataBean {
        private LessonBean lesson;
        private TeacherBean teacher;
        private StudentBean student;

        public LessonBean getLesson() {
            return lesson;
        }

        public TeacherBean getTeacher() {
            return teacher;
        }

        public StudentBean getStudent() {
            return student;
        }

        @Keep
        public static class LessonBean {
            private String topic;

            public String getTopic() {
                return topic;
            }
        }

        @Keep
        public static class TeacherBean {
            /**
             * The teacher is named by showName here, while the student is named by englishName;
             * both come with an avatar.
             */
            private String showName;
            private String avatar;

            public String getShowName() {
                return showName;
            }

            public String getAvatar() {
                return avatar;
            }
        }

        @Keep
        public static class StudentBean {
            private String englishName;
            private String avatar;

            public String getEnglishName() {
                return englishName;
            }

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
