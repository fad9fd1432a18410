/*
 * Models a list of exam history records. Each RecordsBean carries an exam's id, time, status,
 * mode, type and texts.
 */
package com.cyvonex.aichat.zalrera.ketpetchoose.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 考试 列表
 */
@Keep
public class ExamHistoryBean {

    public List<RecordsBean> records;

    @Keep
    public static class RecordsBean {

        public long examId;
        public long createTime;

        public int status;
        public String mode;
        public String content;
        public String examType;
        public String secContent;

        /**
         * Set only by the int constructor; it stays 0 otherwise.
         */
        public int itemType;

        public RecordsBean() {}

        public RecordsBean(int type) {
            itemType = type;
        }

    }

}
