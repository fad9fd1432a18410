/*
 * Each quality event carries its server-side name in the public event field, which is the
 * lowercase form of the constant, so code that reports an event should send event, not name().
 */
package com.cyvonex.openclassback.qualitydata.eventenum;

/**
 * The quality events of the open-class playback, by the name the quality server records: loading,
 * buffering, and the user's play, pause, drag, back and exit.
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
    BUFFER_END("buffer_end"),
    PLAY("play"),
    PAUSE("pause"),
    DRAG("drag"),
    KEYCODE_BACK("keycode_back"),
    EXIT("exit");

    /**
     * For example, LOAD_PPT_FAIL.event is "load_ppt_fail", while its name() is "LOAD_PPT_FAIL".
     */
    public final String event;

    Event(String event) {
        this.event = event;
    }
}
