/*
 * Models a list of practice-chat history records. Each RecordsBean holds one chat's id, time,
 * report status, texts, mode and icon URL.
 */
package com.cyvonex.aichat.zalrera.ketpetchoose.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * 练习 列表
 */
@Keep
public class EveryDayHistoryBean {

    public List<RecordsBean> records;

    @Keep
    public static class RecordsBean {

        public long chatId;
        public long createTime;
        public int reportStatus;
        public String content;
        public String secContent;
        public String chatMode;
        public String iconUrl;

        /**
         * Set only by the int constructor; the no-argument constructor leaves it at 0.
         */
        public int itemType;

        public RecordsBean(int type) {
            itemType = type;
        }

        public RecordsBean() {}


    }

}
