/*
 * Maps one page of KTV works to a hasMore flag and a list of works. There are no setters, so only
 * deserialization fills the fields.
 */
package com.cyvonex.app.ktv.net.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * One page of a child's KTV works for a lesson (/wintercamp/KTV/getList).
 */
@Keep
public class KTVWorks {
    /**
     * Carries the server's flag; the class does not compute it from the list.
     */
    private boolean hasMore;
    private List<ListBean> list;

    public boolean isHasMore() {
        return hasMore;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * A work; status 0 or 1 composing, 2 ready to play, 3 failed. Two works are the same work when
     * their ids are equal (pages that overlap list it once).
     */
    @Keep
    public static class ListBean {
        private int id;
        private String cover;
        private int status;
        private String url;
        private String lessonName;
        private String createTime;

        public int getId() {
            return id;
        }

        public String getCover() {
            return cover;
        }

        public int getStatus() {
            return status;
        }

        public String getUrl() {
            return url;
        }

        public String getLessonName() {
            return lessonName;
        }

        public String getCreateTime() {
            return createTime;
        }

        /**
         * Only id is compared, so a set or List.contains treats two copies of a work as equal even
         * when their status or url differ. hashCode returns id to match this, so equal works hash
         * alike.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof ListBean && ((ListBean) o).id == id;
        }

        @Override
        public int hashCode() {
            return id;
        }
    }
}
