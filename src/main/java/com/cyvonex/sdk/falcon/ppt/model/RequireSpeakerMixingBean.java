/*
 * Model for a speaker-mixing request: a volume plus one resource entry with a source path, id,
 * status string and play count. The sample statuses are start, play and stop, but nothing here
 * checks the value.
 */
package com.cyvonex.sdk.falcon.ppt.model;

import androidx.annotation.Keep;

@Keep
public class RequireSpeakerMixingBean {

    /**
     * volume : 20
     * res : [{"src":"/newstory/uniqueordpeach/sound/01/01.wav","id":"01.wav","status":"start","times":1},{"src":"/newstory/uniqueordpeach/sound/01/02.wav","id":"02.wav","status":"play","times":1},{"src":"/newstory/uniqueordpeach/sound/01/03.wav","id":"03.wav","status":"stop","times":3}]
     */

    private int volume;
    /**
     * res is typed as one ResBean object.
     */
    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public int getVolume() {
        return volume;
    }

    public void setRes(ResBean res) {
        this.res = res;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    @Keep
    public static class ResBean {
        /**
         * src : /newstory/uniqueordpeach/sound/01/01.wav
         * id : 01.wav
         * status : start
         * times : 1
         */

        private String src;
        private String id;
        private String status;
        /**
         * times is 1 for instances built by the constructor until setTimes changes it; nothing
         * here rejects zero or negative counts.
         */
        private int times = 1;

        public String getId() {
            return id;
        }

        public String getSrc() {
            return src;
        }

        public String getStatus() {
            return status;
        }

        public int getTimes() {
            return times;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setSrc(String src) {
            this.src = src;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTimes(int times) {
            this.times = times;
        }
    }
}
