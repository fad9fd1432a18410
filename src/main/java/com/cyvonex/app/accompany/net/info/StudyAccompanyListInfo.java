/*
 * Gson-bound list data holding a hasMore flag, remind info and schedules; Keep preserves the field
 * names reflective binding relies on.
 */
package com.cyvonex.app.accompany.net.info;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class StudyAccompanyListInfo {

    private boolean hasMore;
    /**
     * Named like the JSON key StudyAccompanyListDeserializer reads; that deserializer replaces the
     * learnCompanion lists of these entries after binding.
     */
    private List<MajorCourseScheduleInfo> majorCourseScheduleDTOS;
    private RemindInfo remind;

    public List<MajorCourseScheduleInfo> getMajorCourseScheduleDTOS() {
        return majorCourseScheduleDTOS;
    }

    public RemindInfo getRemind() {
        return remind;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setMajorCourseScheduleDTOS(List<MajorCourseScheduleInfo> majorCourseScheduleDTOS) {
        this.majorCourseScheduleDTOS = majorCourseScheduleDTOS;
    }

    public void setRemind(RemindInfo remind) {
        this.remind = remind;
    }
}
