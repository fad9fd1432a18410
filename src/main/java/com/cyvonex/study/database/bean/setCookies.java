/*
 * Holds one SET_COOKIES row: a cookie tied to a login by the token text, so many rows can share
 * one token, and LoginInfo.getSetCookies collects them by it. Besides field access, the class only
 * formats itself through getSetCookie, in the same way as ReSetCookies and KidsCookies.
 */
package com.cyvonex.study.database.bean;

import app.database.DaoSession;

/** A cookie of the parent's login (TOKEN = the login's token). Kept in table SET_COOKIES. */
public class setCookies {
    private Long id;
    /**
     * Join key to LoginInfo.token. Changing it moves this cookie to another login at that login's
     * next lazy load, but not into lists that are already cached.
     */
    private String token;
    private String name;
    private String value;
    private String domain;
    private String path;
    private String expires;

    /** Set when the entity was loaded through a DAO; used to load its relations. */
    private transient DaoSession daoSession;

    public setCookies() {
    }

    public setCookies(Long id, String token, String name, String value, String domain, String path, String expires) {
        this.id = id;
        this.token = token;
        this.name = name;
        this.value = value;
        this.domain = domain;
        this.path = path;
        this.expires = expires;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getExpires() {
        return expires;
    }

    /** The cookie as a Set-Cookie line (name=value with its domain, path and expiry), as a web view is given it. */
    public String getSetCookie() {
        // Each value is joined exactly as it is, with no quoting or escaping, and the parts always
        // come in the order domain, path, expires. Example: name a, value x, domain d and the
        // others null give a=x; domain=d.
        return name + "=" + value + (domain == null ? "" : "; domain=" + domain) + (path == null ? "" : "; path=" + path)
                + (expires == null ? "" : "; expires=" + expires);
    }

    public void setExpires(String expires) {
        this.expires = expires;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
