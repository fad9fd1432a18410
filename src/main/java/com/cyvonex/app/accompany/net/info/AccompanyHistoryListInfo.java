/*
 * Data bound by Gson for a history page: level and unit ids and names, a hasMore flag, remind info
 * and the schedule list. Keep keeps the class and its fields from being removed or renamed by
 * shrinking, which Gson's reflective binding by field name needs.
 */
package com.cyvonex.app.accompany.net.info;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class AccompanyHistoryListInfo {

    private boolean hasMore;
    private int levelId;
    private String levelName;
    /**
     * Field name must equal the JSON key majorCourseDTOS, which AccompanyHistoryListDeserializer
     * also reads by name; that deserializer rewrites the learnCompanion lists of these entries
     * after binding.
     */
    private List<MajorCourseScheduleInfo> majorCourseDTOS;
    private RemindInfo remind;
    private int unitId;
    private String unitName;

    public int getLevelId() {
        return levelId;
    }

    public String getLevelName() {
        return levelName;
    }

    public List<MajorCourseScheduleInfo> getMajorCourseDTOS() {
        return majorCourseDTOS;
    }

    public RemindInfo getRemind() {
        return remind;
    }

    public int getUnitId() {
        return unitId;
    }

    public String getUnitName() {
        return unitName;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setMajorCourseDTOS(List<MajorCourseScheduleInfo> majorCourseDTOS) {
        this.majorCourseDTOS = majorCourseDTOS;
    }

    public void setRemind(RemindInfo remind) {
        this.remind = remind;
    }

    public void setUnitId(int unitId) {
        this.unitId = unitId;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }
}
