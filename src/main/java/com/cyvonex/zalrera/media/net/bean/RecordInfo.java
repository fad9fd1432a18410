/*
 * Serializable data holder for one recording result: status and text fields, a completion ratio,
 * the material reference, and a list of video segments. Each segment has its timing, its text and
 * a record flag, plus a list of rating bands with a level, a score range, a comment and a link.
 */
package com.cyvonex.zalrera.media.net.bean;

import java.io.Serializable;
import java.util.List;

public class RecordInfo implements Serializable {

    public int status;
    public String tipsContent;
    public String title;
    public int recordStatus;
    public float finishedRatio;
    public int materialId;
    public String materialUrl;
    public List<RecordVideosBean> recordVideos;

    public static class RecordVideosBean implements Serializable {


        @Override
        public String toString() {
            return "RecordVideosBean{" +
                    "startTime=" + startTime +
                    ", duration=" + duration +
                    ", content='" + content + '\'' +
                    ", rateCriteria=" + rateCriteria +
                    '}';
        }

        public int startTime;
        public int duration;
        public String content;
        public boolean isRecord;
        /**
         * The string form of a segment prints startTime, duration, content and rateCriteria but
         * leaves out isRecord.
         */
        public List<RateCriteriaBean> rateCriteria;

        public static class RateCriteriaBean implements Serializable {

            @Override
            public String toString() {
                return "RateCriteriaBean{" +
                        "level=" + level +
                        ", scoreMin=" + scoreMin +
                        ", scoreMax=" + scoreMax +
                        ", comment=" + comment +
                        ", url='" + url + '\'' +
                        '}';
            }

            public int level;
            public int scoreMin;
            public int scoreMax;
            /**
             * Typed as Object, so toString prints whatever that object's own toString returns.
             */
            public Object comment;
            public String url;
        }
    }
}
