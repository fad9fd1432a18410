/*
 * Holds a list of exam records with text, time, id, type, mode and status.
 */
package com.cyvonex.aichat.cytalia.ketpetchoose.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ExamHistoryBean {

    public List<RecordsBean> records;

    @Keep
    public static class RecordsBean {
        public String content;
        public long createTime;
        public long examId;
        public String examType;
        public String mode;
        public String secContent;
        public int status;
        /**
         * Set only by the int constructor; otherwise it stays 0.
         */
        public int itemType;

        public RecordsBean(int type) {
            this.itemType = type;
        }

        public RecordsBean() {
        }
    }
}
