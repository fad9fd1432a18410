/*
 * Holds one difficulty response: two flags, two URLs and a list of class entries, each entry with
 * its own lock, exchange, bean and course-count fields. Both classes carry @Keep, so their members
 * keep their names through code shrinking. Values pass only through plain getters and setters,
 * with no checks, defaults or copying.
 */
package com.cyvonex.zalrera.obvira.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class DifficultyBean {


    /**
     * ifGrade : false
     * courseListUrl
     * guestExchangeFlag : false
     * gradeUrl
     * classes
     */
    private boolean ifGrade;

    private String courseListUrl;

    private boolean guestExchangeFlag;

    private String gradeUrl;

    /**
     * Null until set; getClasses returns this same list reference and setClasses stores the
     * caller's list as is, so changes made through either side show up in the bean.
     */
    private List<ClassesBean> classes;

    /**
     * Named isIfGrade because the field itself begins with "if"; JavaBeans naming turns this
     * getter into the property ifGrade.
     */
    public boolean isIfGrade() {
        return ifGrade;
    }

    public void setIfGrade(boolean ifGrade) {
        this.ifGrade = ifGrade;
    }

    public String getCourseListUrl() {
        return courseListUrl;
    }

    public void setCourseListUrl(String courseListUrl) {
        this.courseListUrl = courseListUrl;
    }

    public boolean isGuestExchangeFlag() {
        return guestExchangeFlag;
    }

    public void setGuestExchangeFlag(boolean guestExchangeFlag) {
        this.guestExchangeFlag = guestExchangeFlag;
    }

    public String getGradeUrl() {
        return gradeUrl;
    }

    public void setGradeUrl(String gradeUrl) {
        this.gradeUrl = gradeUrl;
    }

    public List<ClassesBean> getClasses() {
        return classes;
    }

    public void setClasses(List<ClassesBean> classes) {
        this.classes = classes;
    }

    /**
     * Static nested class, so an entry needs no enclosing DifficultyBean and can be created and
     * kept on its own.
     */
    @Keep
    public static class ClassesBean {
        /**
         * studyMapUrl
         * coverUrl
         * defaultLevel : c24_advance
         * beansNum : 2
         * lockStatus : 1
         * seq : 1
         * introduce :
         * name : CAM FOUNDATION L1: HOLIDAY EVENTS
         * levelRange : C18-C24
         * id : 22
         * exchangeStatus : 1
         * totalCourseNum
         */

        private String studyMapUrl;
        private String coverUrl;
        private String defaultLevel;
        private int beansNum;
        /**
         * An int code rather than a boolean, as is exchangeStatus; any int is accepted and nothing
         * here checks its value.
         */
        private int lockStatus;
        private int seq;
        private String introduce;
        private String name;
        private String levelRange;
        /**
         * A long, unlike the int counters around it, so ids beyond the int range still fit.
         */
        private long id;
        private int exchangeStatus;
        /**
         * Not listed in the field notes above; it and totalCourseNum are independent ints, and
         * nothing here keeps the completed count at or below the total.
         */
        private int completedCourseNum;

        public int getBeansNum() {
            return beansNum;
        }

        public void setBeansNum(int beansNum) {
            this.beansNum = beansNum;
        }

        public int getCompletedCourseNum() {
            return completedCourseNum;
        }

        public void setCompletedCourseNum(int completedCourseNum) {
            this.completedCourseNum = completedCourseNum;
        }

        public String getStudyMapUrl() {
            return studyMapUrl;
        }

        public void setStudyMapUrl(String studyMapUrl) {
            this.studyMapUrl = studyMapUrl;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getDefaultLevel() {
            return defaultLevel;
        }

        public void setDefaultLevel(String defaultLevel) {
            this.defaultLevel = defaultLevel;
        }

        public int getLockStatus() {
            return lockStatus;
        }

        public void setLockStatus(int lockStatus) {
            this.lockStatus = lockStatus;
        }

        public int getSeq() {
            return seq;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getLevelRange() {
            return levelRange;
        }

        public void setLevelRange(String levelRange) {
            this.levelRange = levelRange;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public int getExchangeStatus() {
            return exchangeStatus;
        }

        public void setExchangeStatus(int exchangeStatus) {
            this.exchangeStatus = exchangeStatus;
        }

        public int getTotalCourseNum() {
            return totalCourseNum;
        }

        public void setTotalCourseNum(int totalCourseNum) {
            this.totalCourseNum = totalCourseNum;
        }

        /**
         * Declared after its accessors, which Java allows; where a field sits in the class does
         * not change how its getter and setter reach it.
         */
        private int totalCourseNum;
    }
}
