/*
 * Entity with a nullable Long id and a host string; both constructors and the setters store values
 * without checks.
 */
package com.cyvonex.study.database.bean;

import app.database.DaoSession;

/** A server address kept for the network layer. Kept in table HOST_ADDRESS. */
public class HostAddress {
    private Long id;
    private String host;

    /** Set when the entity was loaded through a DAO; used to load its relations. */
    private transient DaoSession daoSession;

    public HostAddress() {
    }

    public HostAddress(Long id, String host) {
        this.id = id;
        this.host = host;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * The session goes into a transient field, so Java serialization leaves it out.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
