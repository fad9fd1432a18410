/*
 * Wraps a nested DataBean and has no fields of its own; DataBean holds the student id, English
 * name, two avatar fields and the experience, all as strings passed through unchanged.
 */
package com.cyvonex.app.accompany.model;


/**
 * The child's study experience for the accompany header: name, avatar and days of study.
 */
public class StudentExperience {

    public static class DataBean {
        private String studentId;
        private String englishName;
        /**
         * avatar and avatarUrl are stored apart and neither setter touches the other, so both, one
         * or neither may be set.
         */
        private String avatar;
        private String avatarUrl;
        /**
         * Stored as a string, so any number in it must be parsed by the reader.
         */
        private String experience;

        public String getStudentId() {
            return studentId;
        }

        public void setStudentId(String studentId) {
            this.studentId = studentId;
        }

        public String getEnglishName() {
            return englishName;
        }

        public void setEnglishName(String englishName) {
            this.englishName = englishName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getExperience() {
            return experience;
        }

        public void setExperience(String experience) {
            this.experience = experience;
        }
    }
}
