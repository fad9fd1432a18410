/*
 * Response holder for starting a clip task. PlaybackActivity treats missing data or an empty
 * sessionId as a failure, and otherwise keeps the id to poll the task and, if cancelled, to stop
 * it.
 */
package com.cyvonex.app.playback.net.moudle;

/**
 * The server's answer to a share request: the id of the clip task, polled with
 * PlaybackService.getShareRequest and stopped with cancelRecord.
 */
public class ShareResponseBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String sessionId;

        public String getSessionId() {
            return sessionId;
        }
    }
}
