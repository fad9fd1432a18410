/*
 * Tracker for playback that defines the event codes stored in TrackInfo.event; 101 has no constant
 * here.
 */
package com.cyvonex.playbacksdk.track;

public interface IPlaybackTracker extends IBaseTracker{

    public static final int EVENT_SWITCH_LINE = 100;

    public static final int EVENT_PLAY_ERROR = 102;

    public static final int EVENT_PLAY_SYNC_CONTROL = 103;

    public static final int EVENT_PLAY_USE_CACHE = 104;

    public static final int EVENT_COURSE_LOAD = 105;
}
