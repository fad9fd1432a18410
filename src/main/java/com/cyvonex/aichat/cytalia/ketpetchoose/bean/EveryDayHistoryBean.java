/*
 * Holds a list of chat records, each carrying chat, icon and report fields plus an itemType used
 * to tell record kinds apart.
 */
package com.cyvonex.aichat.cytalia.ketpetchoose.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class EveryDayHistoryBean {

    public List<RecordsBean> records;

    @Keep
    public static class RecordsBean {
        public long chatId;
        public String chatMode;
        public String content;
        public long createTime;
        public String iconUrl;
        public int reportStatus;
        public String secContent;

        /**
         * Set only through the int constructor; the no-argument constructor leaves it 0.
         */
        public int itemType;

        public RecordsBean(int itemType) {
            this.itemType = itemType;
        }

        public RecordsBean() {
        }
    }
}
