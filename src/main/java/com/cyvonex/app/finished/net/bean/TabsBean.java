/*
 * Holds course type tabs, each with a code, a name and a list of course tags, as plain beans
 * marked @Keep so shrinking leaves them intact. String getters turn null into an empty string,
 * while lists and int fields are returned as stored.
 */
package com.cyvonex.app.finished.net.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class TabsBean {
    /**
     * List reference as set, and null until set, unlike the string getters, which never return
     * null.
     */
    private List<CourseTypeDTOSBean> courseTypeDTOS;

    public List<CourseTypeDTOSBean> getCourseTypeDTOS() {
        return courseTypeDTOS;
    }

    public void setCourseTypeDTOS(List<CourseTypeDTOSBean> courseTypeDTOS) {
        this.courseTypeDTOS = courseTypeDTOS;
    }

    @Keep
    public static class CourseTypeDTOSBean {
        private int courseTypeCode;
        private String courseTypeName;
        private List<CourseTagDTOSBean> courseTagDTOS;

        public List<CourseTagDTOSBean> getCourseTagDTOS() {
            return courseTagDTOS;
        }

        public int getCourseTypeCode() {
            return courseTypeCode;
        }

        /**
         * Returns "" for null so callers can use the name without a null check; an empty string
         * set explicitly comes back unchanged.
         */
        public String getCourseTypeName() {
            if (courseTypeName == null) {
                return "";
            } else {
                return courseTypeName;
            }
        }

        public void setCourseTagDTOS(List<CourseTagDTOSBean> courseTagDTOS) {
            this.courseTagDTOS = courseTagDTOS;
        }

        public void setCourseTypeCode(int courseTypeCode) {
            this.courseTypeCode = courseTypeCode;
        }

        public void setCourseTypeName(String courseTypeName) {
            this.courseTypeName = courseTypeName;
        }

        @Keep
        public static class CourseTagDTOSBean {

            private String courseShowName;
            private String courseTagName;
            /**
             * courseId is a primitive int, so an absent value reads 0.
             */
            private int courseId;

            public int getCourseId() {
                return courseId;
            }

            /**
             * Follows the same null-to-empty rule as getCourseTypeName, and getCourseTagName below
             * follows it too.
             */
            public String getCourseShowName() {
                if (courseShowName == null) {
                    return "";
                } else {
                    return courseShowName;
                }
            }

            public String getCourseTagName() {
                if (courseTagName == null) {
                    return "";
                } else {
                    return courseTagName;
                }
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
