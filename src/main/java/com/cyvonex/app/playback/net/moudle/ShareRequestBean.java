/*
 * Request body for starting a clip task, serialized from these four fields. PlaybackActivity sends
 * startTime 0 and endTime as the current position, so the clip covers what has been played so far.
 */
package com.cyvonex.app.playback.net.moudle;

/**
 * Asks the playback server to cut a shareable clip of a recording (PlaybackService.getGenerateShare):
 * the class, the child, and the span of the recording (ms from its start).
 */
public class ShareRequestBean {
    private String classId;
    private String studentId;
    private long startTime;
    private long endTime;

    public ShareRequestBean(String classId, String studentId, long startTime, long endTime) {
        this.classId = classId;
        this.studentId = studentId;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
