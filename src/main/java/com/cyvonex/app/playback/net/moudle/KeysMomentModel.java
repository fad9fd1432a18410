/*
 * Response holder for a recording's key moments. PlaybackActivity asks for them once a share task
 * is done and uses only each frame's imageUrl, skipping entries without one; time and title ride
 * along unused there.
 */
package com.cyvonex.app.playback.net.moudle;

import java.util.List;

/**
 * The key moments of a recording (PlaybackService.getKeysMoment): the frames the server took of it,
 * each a picture and the time (ms from the recording's start) it shows.
 */
public class KeysMomentModel {
    private int code;
    private String msg;
    private List<FrameBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<FrameBean> getData() {
        return data;
    }

    public static class FrameBean {
        private String imageUrl;
        private long time;
        private String title;

        public String getImageUrl() {
            return imageUrl;
        }

        public long getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }
    }
}
