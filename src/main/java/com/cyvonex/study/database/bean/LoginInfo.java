/*
 * Holds one LOGIN_INFO row. The link to its cookies goes through the token text rather than
 * through id, so the two tables are joined on the token value.
 */
package com.cyvonex.study.database.bean;

import app.database.DaoSession;

/** The signed-in parent's login: token and its cookies. Kept in table LOGIN_INFO. */
public class LoginInfo {
    private Long id;
    private String token;

    /** Set when the entity was loaded through a DAO; used to load its relations. */
    private transient DaoSession daoSession;

    public LoginInfo() {
    }

    public LoginInfo(Long id, String token) {
        this.id = id;
        this.token = token;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /** The cookies of this login (loaded by token when read from the database). */
    @com.google.gson.annotations.SerializedName("setCookies")
    private java.util.List<setCookies> setCookies;

    public java.util.List<setCookies> getSetCookies() {
        // The query runs only once, and its result is cached even when the list is empty. Cookies
        // saved later for the same token are therefore not seen until setSetCookies(null) clears
        // the cache. Changing the token after the first call does not reload the list either.
        if (setCookies == null && daoSession != null) {
            setCookies = daoSession.getSetCookiesDao().queryBuilder()
                    .where(com.cyvonex.study.database.manager.setCookiesDao.Properties.Token.eq(token)).list();
        }
        return setCookies == null ? new java.util.ArrayList<setCookies>() : setCookies;
    }

    public void setSetCookies(java.util.List<setCookies> setCookies) {
        this.setCookies = setCookies;
    }
}
