/*
 * Request body for QualityDataService.eventRequset. The nesting of records, value and the value's
 * fields gives the posted JSON its shape, and the snake_case field names are the keys the server
 * reads. Each value carries the common fields from ValueBaseBean plus the event's own: its name,
 * what it concerns, the video position and length, extra info and a duration.
 */
package com.cyvonex.app.playback.qualitydata.bean;

import java.util.List;

/**
 * A quality event of the 1v1 playback (loading the videos or the courseware, buffering...), sent
 * to the quality server as {"records":[{"value":{...}}]}.
 */
public class QualityEventBean {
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
            /**
             * event takes an Event's event string and item_type an ItemType's type string, not the
             * constants' Java names.
             */
            private String event;
            private String item_type;
            /**
             * Positions, lengths and durations are strings like every other field, so their format
             * and units are whatever the caller writes.
             */
            private String videotm;
            private String videodur;
            private String event_info;
            private String duration;

            public void setEvent(String event) {
                this.event = event;
            }

            public void setItem_type(String item_type) {
                this.item_type = item_type;
            }

            public void setVideotm(String videotm) {
                this.videotm = videotm;
            }

            public void setVideodur(String videodur) {
                this.videodur = videodur;
            }

            public void setEvent_info(String event_info) {
                this.event_info = event_info;
            }

            public void setDuration(String duration) {
                this.duration = duration;
            }
        }
    }
}
