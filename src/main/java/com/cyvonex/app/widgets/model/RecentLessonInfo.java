/*
 * Plain bean with unchecked getters and setters: a lesson list plus two clock readings meant to be
 * set together. The list stays null until set. @Keep keeps the class and its members through code
 * shrinking.
 */
package com.cyvonex.app.widgets.model;

import androidx.annotation.Keep;
import java.util.List;

/**
 * The recent lessons kept for the widget, with the clocks they were read at (device elapsed time and
 * the server's time), so the time left to each lesson can be worked out later.
 */
@Keep
public class RecentLessonInfo {
    /**
     * Paired with remoteSystemTime, this reading can estimate the server's time later. Add the
     * elapsed time that has passed since it to remoteSystemTime. For example, 5,000 ms after a
     * snapshot at server time T gives T + 5,000.
     */
    private long elapsedRealTime;
    private long remoteSystemTime;
    private List<RecentLessonItem> recentLessonItemList;

    public long getElapsedRealTime() {
        return elapsedRealTime;
    }

    public void setElapsedRealTime(long elapsedRealTime) {
        this.elapsedRealTime = elapsedRealTime;
    }

    public long getRemoteSystemTime() {
        return remoteSystemTime;
    }

    public void setRemoteSystemTime(long remoteSystemTime) {
        this.remoteSystemTime = remoteSystemTime;
    }

    public List<RecentLessonItem> getRecentLessonItemList() {
        return recentLessonItemList;
    }

    public void setRecentLessonItemList(List<RecentLessonItem> recentLessonItemList) {
        this.recentLessonItemList = recentLessonItemList;
    }

}
