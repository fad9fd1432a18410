/*
 * Model of a reply sent back through setJSCallback: an int code and a nested payload with current
 * and total positions, the audio source path and a status string. The class extends JSONObject,
 * but code and data are ordinary Java fields, not entries of the JSON map.
 */
package com.cyvonex.sdk.falcon.ppt.model;

import androidx.annotation.Keep;

import org.json.JSONObject;

@Keep
public class AudioStatusChangeJS extends JSONObject{

    /**
     * code : 1
     * setJSCallback中的回调，code大于等于1则表示函数调用成功，触发事件使用负一
     * 目前暂时非音频事件都返回1
     * data : {"current":3,"total":19,"audioSrc":"/newstory/uniqueordpeach/assets/media/k1/unit11/video_story.mp3","status":"play"}
     */

    private int code;
    /**
     * Because these fields are not put into the JSONObject map, JSONObject methods such as
     * toString, get or has do not see code or data unless they are also put there.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Keep
    public static class DataBean {
        /**
         * current : 3
         * total : 19
         * audioSrc : /newstory/uniqueordpeach/assets/media/k1/unit11/video_story.mp3
         * status : play
         */

        private int current;
        /**
         * current and total are plain ints; nothing here checks that current stays within total,
         * as in the sample's 3 of 19.
         */
        private int total;
        private String audioSrc;
        /**
         * status is a free string; the sample shows play, and no value is checked here.
         */
        private String status;

        public String getAudioSrc() {
            return audioSrc;
        }

        public int getCurrent() {
            return current;
        }

        public String getStatus() {
            return status;
        }

        public int getTotal() {
            return total;
        }

        public void setAudioSrc(String audioSrc) {
            this.audioSrc = audioSrc;
        }

        public void setCurrent(int current) {
            this.current = current;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
