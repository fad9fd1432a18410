/*
 * Serializable response model for a recorded material, returned by MediaService.getRecordInfo and
 * deserialized into these public fields. A RecordInfo holds a list of RecordVideosBean segments,
 * and each segment holds a list of RateCriteriaBean score bands.
 */
package cn.com.cyvonex.media.net.bean;

import java.io.Serializable;
import java.util.List;

public class RecordInfo implements Serializable{

        public int materialId;
        public String materialUrl;
        public String title;
        public String tipsContent;
        public int status;
        public int recordStatus;
        //达标率
        public float finishedRatio;
        /**
         * Segments of the material, each with its own start time, duration, text and rating bands;
         * may be null if the response omits it.
         */
        public List<RecordVideosBean> recordVideos;

        public static class RecordVideosBean implements Serializable {
            public int startTime;
            public int duration;
            public String content;
            public boolean isRecord;
            public List<RateCriteriaBean> rateCriteria;

            @Override
            public String toString() {
                // isRecord is left out of this string, so two segments differing only in that flag
                // print alike.
                return "RecordVideosBean{" +
                        "startTime=" + startTime +
                        ", duration=" + duration +
                        ", content='" + content + '\'' +
                        ", rateCriteria=" + rateCriteria +
                        '}';
            }

            /**
             * One rating band, bounded by scoreMin and scoreMax, with its level, comment and url.
             */
            public static class RateCriteriaBean implements Serializable {
                public int level;
                public int scoreMin;
                public int scoreMax;
                /**
                 * Typed as Object, so toString prints whatever the parsed value's own toString
                 * gives, or "null".
                 */
                public Object comment;
                public String url;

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
            }
        }
    }
