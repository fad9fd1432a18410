/*
 * Response holder for the playback gateway. PlaybackActivity.onPlaybackData reads data to choose
 * the presenter: vendor picks a DBY or VK room, isVps tells whether a VK room exists yet, and
 * canRecord decides whether sharing is offered.
 */
package com.cyvonex.app.playback.net.moudle;

/**
 * The playback gateway's answer (PlaybackService.getPlaybackData): the classroom of the recorded
 * class and how it is played (vendor, VPS, recordable, interactive).
 */
public class GatewayResponseBean {
    /**
     * A 404 with no usable data is shown as a class without a recording; every other failure
     * offers a retry.
     */
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * For a DBY room this is an address whose roomId query parameter names the room; for a VK
         * room it is the address handed to VKPresenter.
         */
        private String classroom;
        /**
         * 1 marks a DBY room; any other value is played as a VK room.
         */
        private int vendor;
        /**
         * False on a VK room means the recording is still being made, and the user is told to come
         * back later.
         */
        private boolean isVps;
        /**
         * Only a VK room shows the share button, and only when this is true.
         */
        private boolean canRecord;
        private boolean interactive;

        public String getClassroom() {
            return classroom;
        }

        public void setClassroom(String classroom) {
            this.classroom = classroom;
        }

        public int getVendor() {
            return vendor;
        }

        public void setVendor(int vendor) {
            this.vendor = vendor;
        }

        public boolean isIsVps() {
            return isVps;
        }

        public void setIsVps(boolean isVps) {
            this.isVps = isVps;
        }

        public boolean isCanRecord() {
            return canRecord;
        }

        public void setCanRecord(boolean canRecord) {
            this.canRecord = canRecord;
        }

        public boolean isInteractive() {
            return interactive;
        }

        public void setInteractive(boolean interactive) {
            this.interactive = interactive;
        }
    }
}
