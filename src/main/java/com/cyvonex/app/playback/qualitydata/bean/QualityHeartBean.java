/*
 * Request body for QualityDataService.heartRequset, nested the same way as the event body. Each
 * value adds the event name, a sequence number and the video's position and length to the common
 * fields from ValueBaseBean.
 */
package com.cyvonex.app.playback.qualitydata.bean;

import java.util.List;

/**
 * The heartbeat the 1v1 playback sends to the quality server while it plays: position, length and
 * a sequence number, as {"records":[{"value":{...}}]}.
 */
public class QualityHeartBean {
    private List<RecordsBean> records;

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public static class RecordsBean {
        private ValueBean value;

        public void setValue(ValueBean value) {
            this.value = value;
        }

        public static class ValueBean extends ValueBaseBean {
            private String event;
            /**
             * seq, videotm and videodur are strings, so the caller formats the counter, position
             * and length itself.
             */
            private String seq;
            private String videotm;
            private String videodur;

            public void setEvent(String event) {
                this.event = event;
            }

            public void setSeq(String seq) {
                this.seq = seq;
            }

            public void setVideotm(String videotm) {
                this.videotm = videotm;
            }

            public void setVideodur(String videodur) {
                this.videodur = videodur;
            }
        }
    }
}
