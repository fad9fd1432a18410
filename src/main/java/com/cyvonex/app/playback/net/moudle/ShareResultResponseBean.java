/*
 * Response holder for polling a clip task. Only data.status steers PlaybackActivity: done leads to
 * the share screens, failed ends the task, and anything else means another poll.
 */
package com.cyvonex.app.playback.net.moudle;

/**
 * The state of a clip task (PlaybackService.getShareRequest): until it is done the app polls again;
 * when done, the page that shows the clip and the picture that stands for it.
 */
public class ShareResultResponseBean {
    /**
     * Any other status, and a missing data, makes PlaybackActivity poll again after its poll
     * interval.
     */
    public static final int STATUS_DONE = 2;
    public static final int STATUS_FAILED = 3;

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
        private int status;
        /**
         * shareUrl becomes the shared link, an empty title falls back to a default string, and
         * coverUrl is the thumbnail only when no key moment has a picture.
         */
        private String shareUrl;
        private String title;
        private String coverUrl;

        public int getStatus() {
            return status;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getCoverUrl() {
            return coverUrl;
        }
    }
}
