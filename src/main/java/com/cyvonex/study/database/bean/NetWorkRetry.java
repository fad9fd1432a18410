/*
 * Holds one NET_WORK_RETRY row: a key and a nullable index, with no logic beyond getters and
 * setters.
 */
package com.cyvonex.study.database.bean;

import app.database.DaoSession;

/** Which of the fallback hosts is in use (currentIndex). Kept in table NET_WORK_RETRY. */
public class NetWorkRetry {
    private Long id;
    /**
     * This is a boxed Long, so an unset index reads back as null rather than 0, and callers that
     * unbox it must check for that.
     */
    private Long currentIndex;

    /** Set when the entity was loaded through a DAO; used to load its relations. */
    private transient DaoSession daoSession;

    public NetWorkRetry() {
    }

    public NetWorkRetry(Long id, Long currentIndex) {
        this.id = id;
        this.currentIndex = currentIndex;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getCurrentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(Long currentIndex) {
        this.currentIndex = currentIndex;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
