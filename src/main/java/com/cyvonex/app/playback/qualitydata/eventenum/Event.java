/*
 * Lists the quality events with the string each sends. Callers put the event field, not name(),
 * into a record, so a constant can be renamed without changing what the server receives.
 */
package com.cyvonex.app.playback.qualitydata.eventenum;

/**
 * The quality events of the 1v1 playback, by the name the quality server records.
 */
public enum Event {
    HEARTBEAT("heartbeat"),
    LOAD_VIDEO("load_video"),
    LOAD_VIDEO_SUCCESS("load_video_success"),
    LOAD_VIDEO_FAIL("load_video_fail"),
    LOAD_PPT("load_ppt"),
    LOAD_PPT_SUCCESS("load_ppt_success"),
    LOAD_PPT_FAIL("load_ppt_fail"),
    LOAD_SUCCESS("load_success"),
    LOAD_FAIL("load_fail"),
    BUFFER_START("buffer_start"),
    BUFFER_END("buffer_end");

    public final String event;

    Event(String event) {
        this.event = event;
    }
}
