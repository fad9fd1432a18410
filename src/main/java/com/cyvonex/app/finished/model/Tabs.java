/*
 * Holds a two-level tab tree: a list of course types, each with a code, a name and its own list of
 * course tags, and each tag with an id, a display name and a tag name. The string getters return
 * an empty string in place of null. The list getters can still return null.
 */
package com.cyvonex.app.finished.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class Tabs {

    private List<CourseTypeDTOS> courseTypeDTOS;

    public List<CourseTypeDTOS> getCourseTypeDTOS() {
        return courseTypeDTOS;
    }

    public void setCourseTypeDTOS(List<CourseTypeDTOS> courseTypeDTOS) {
        this.courseTypeDTOS = courseTypeDTOS;
    }

    @Keep
    public static class CourseTypeDTOS {
        /**
         * Reads as 0 when never set.
         */
        private int courseTypeCode;
        private String courseTypeName;
        private List<CourseTagDTOS> courseTagDTOS;

        public List<CourseTagDTOS> getCourseTagDTOS() {
            return courseTagDTOS;
        }

        public int getCourseTypeCode() {
            return courseTypeCode;
        }

        public String getCourseTypeName() {
            // A null name becomes "", so callers can show or compare it without a null check.
            return null == courseTypeName ? "" : courseTypeName;
        }

        public void setCourseTagDTOS(List<CourseTagDTOS> courseTagDTOS) {
            this.courseTagDTOS = courseTagDTOS;
        }

        public void setCourseTypeCode(int courseTypeCode) {
            this.courseTypeCode = courseTypeCode;
        }

        public void setCourseTypeName(String courseTypeName) {
            this.courseTypeName = courseTypeName;
        }

        /**
         * One tag under its enclosing course type.
         */
        @Keep
        public static class CourseTagDTOS {
            private int courseId;
            private String courseShowName;
            private String courseTagName;

            public int getCourseId() {
                return courseId;
            }

            public String getCourseShowName() {
                // Same null-to-empty rule as the course type name; the tag name below follows it
                // too.
                return null == courseShowName ? "" : courseShowName;
            }

            public String getCourseTagName() {
                return null == courseTagName ? "" : courseTagName;
            }

            public void setCourseId(int courseId) {
                this.courseId = courseId;
            }

            public void setCourseShowName(String courseShowName) {
                this.courseShowName = courseShowName;
            }

            public void setCourseTagName(String courseTagName) {
                this.courseTagName = courseTagName;
            }
        }
    }
}
