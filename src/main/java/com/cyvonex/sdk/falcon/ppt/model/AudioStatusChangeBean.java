/*
 * Plain getter and setter model for an audio status change message: a type string plus a nested
 * payload with total time, current time, file path and an error code. @Keep stops code shrinking
 * from renaming or stripping the class and its nested bean, so fields that are matched by name
 * keep their names.
 */
package com.cyvonex.sdk.falcon.ppt.model;

import androidx.annotation.Keep;

@Keep
public class AudioStatusChangeBean {

    /**
     * totalTime : 19000
     * filePath : /newstory/uniqueordpeach/assets/media/k1/unit11/video_story.mp3
     * error : 0
     * currentTime : 1
     */

    private DataBean data;
    private String type;

    public DataBean getData() {
        return data;
    }

    public String getType() {
        return type;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Keep
    public static class DataBean {
        private int totalTime;
        private String filePath;
        /**
         * error is a plain int; the sample shows 0, and no code here interprets other values.
         */
        private int error;
        private int currentTime;

        public int getCurrentTime() {
            return currentTime;
        }

        public int getError() {
            return error;
        }

        public String getFilePath() {
            return filePath;
        }

        public int getTotalTime() {
            return totalTime;
        }

        public void setCurrentTime(int currentTime) {
            this.currentTime = currentTime;
        }

        public void setError(int error) {
            this.error = error;
        }

        public void setFilePath(String filePath) {
            this.filePath = filePath;
        }

        public void setTotalTime(int totalTime) {
            this.totalTime = totalTime;
        }
    }
}
