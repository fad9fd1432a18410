/*
 * Wraps a nested DataBean that holds one history page: its paging flag, the level and unit ids and
 * names, an optional reminder and the lesson cards as MajorCourseSchedule. The outer class has no
 * fields, so readers work with DataBean directly.
 */
package com.cyvonex.app.accompany.model;

import java.util.List;

/**
 * One page of the accompany history: the level and unit it shows and its lessons.
 */
public class AccompanyHistoryList {

    public static class DataBean {
        /**
         * Primitive fields default to false or 0 when they are not set, unlike the object fields,
         * which stay null.
         */
        private boolean hasMore;
        private int levelId;
        private String levelName;
        private int unitId;
        private String unitName;
        /**
         * Uses the same RemindBean as StudyAccompanyList, so both lists carry their reminders the
         * same way.
         */
        private RemindBean remind;
        /**
         * Named majorCourseDTOS here but majorCourseScheduleDTOS in StudyAccompanyList; both hold
         * MajorCourseSchedule cards, and the list is stored and returned as it is.
         */
        private List<MajorCourseSchedule> majorCourseDTOS;

        public boolean isHasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public int getLevelId() {
            return levelId;
        }

        public void setLevelId(int levelId) {
            this.levelId = levelId;
        }

        public String getLevelName() {
            return levelName;
        }

        public void setLevelName(String levelName) {
            this.levelName = levelName;
        }

        public int getUnitId() {
            return unitId;
        }

        public void setUnitId(int unitId) {
            this.unitId = unitId;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public RemindBean getRemind() {
            return remind;
        }

        public void setRemind(RemindBean remind) {
            this.remind = remind;
        }

        public List<MajorCourseSchedule> getMajorCourseDTOS() {
            return majorCourseDTOS;
        }

        public void setMajorCourseDTOS(List<MajorCourseSchedule> majorCourseDTOS) {
            this.majorCourseDTOS = majorCourseDTOS;
        }
    }
}
