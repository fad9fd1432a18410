/*
 * Wraps a nested DataBean and has no fields of its own; DataBean holds a paging flag, an optional
 * reminder and the lesson cards of the current list.
 */
package com.cyvonex.app.accompany.model;

import java.util.List;

/**
 * The child's current accompany list: its lessons and the reminder shown without them.
 */
public class StudyAccompanyList {

    public static class DataBean {
        private boolean hasMore;
        private RemindBean remind;
        /**
         * Holds the same card type as the list in AccompanyHistoryList but under a different
         * property name; the list is stored and returned as it is.
         */
        private List<MajorCourseSchedule> majorCourseScheduleDTOS;

        public boolean isHasMore() {
            return hasMore;
        }

        public void setHasMore(boolean hasMore) {
            this.hasMore = hasMore;
        }

        public RemindBean getRemind() {
            return remind;
        }

        public void setRemind(RemindBean remind) {
            this.remind = remind;
        }

        public List<MajorCourseSchedule> getMajorCourseScheduleDTOS() {
            return majorCourseScheduleDTOS;
        }

        public void setMajorCourseScheduleDTOS(List<MajorCourseSchedule> majorCourseScheduleDTOS) {
            this.majorCourseScheduleDTOS = majorCourseScheduleDTOS;
        }
    }
}
