/*
 * Response holder for the advert shown on leaving. code and msg carry the call's status, and data
 * holds the advert: its resourceType decides how resourceData is read, and actionUrl is opened on
 * a tap.
 */
package com.cyvonex.app.playback.net.moudle;

/**
 * The advert a recording's screen offers on leaving (PlaybackService.getAdData, AdView): a picture
 * (jpg/png/gif: resourceData is its URL) or a text (txt), and the link it opens.
 */
public class AdModel {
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
        /**
         * resourceId also forms the per-user "don't show again" key that PlaybackActivity.loadAd
         * checks, built as the token, a dash and this id.
         */
        private String resourceId;
        private String resourceType;
        private String resourceData;
        private String actionUrl;

        public String getResourceId() {
            return resourceId;
        }

        public String getResourceType() {
            return resourceType;
        }

        public String getResourceData() {
            return resourceData;
        }

        public String getActionUrl() {
            return actionUrl;
        }
    }
}
