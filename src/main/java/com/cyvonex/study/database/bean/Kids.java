/*
 * Holds one KIDS row and resolves its three relations lazily through the DaoSession that a DAO
 * hands over by __setDaoSession. Each relation getter queries its own DAO on the first call while
 * the cached field is still null, then keeps the result, so later reads skip the database; a
 * setter replaces that cache. Objects built by hand or by Gson have no session, so they return
 * only what was set, and the list getter then yields a new empty list.
 */
package com.cyvonex.study.database.bean;

import app.database.DaoSession;

/** A child of the parent (kidId) and whether it is the current one (isCurrentKid 1). Kept in table KIDS. */
public class Kids {
    private Long kidId;
    private Long kids_parentId;
    private int isCurrentKid;

    /** Set when the entity was loaded through a DAO; used to load its relations. */
    private transient DaoSession daoSession;

    public Kids() {
    }

    public Kids(Long kidId, Long kids_parentId, int isCurrentKid) {
        this.kidId = kidId;
        this.kids_parentId = kids_parentId;
        this.isCurrentKid = isCurrentKid;
    }

    public Long getKidId() {
        return kidId;
    }

    public void setKidId(Long kidId) {
        this.kidId = kidId;
    }

    public Long getKids_parentId() {
        return kids_parentId;
    }

    public void setKids_parentId(Long kids_parentId) {
        this.kids_parentId = kids_parentId;
    }

    public int getIsCurrentKid() {
        return isCurrentKid;
    }

    public void setIsCurrentKid(int isCurrentKid) {
        this.isCurrentKid = isCurrentKid;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /** The child's profile (KIDS_SINGLE row with id = kidId). */
    @com.google.gson.annotations.SerializedName("kid")
    private KidsSingle kid;
    /** The child's cookies (KIDS_COOKIES row with id = kidId). */
    @com.google.gson.annotations.SerializedName("setCookies")
    private KidsCookies setCookies;
    /** The cookies to restore for the child (RE_SET_COOKIES rows with reset_cookies_kidId = kidId). */
    @com.google.gson.annotations.SerializedName("reSetCookies")
    private java.util.List<ReSetCookies> reSetCookies;

    public KidsSingle getKidsSingleValue() {
        // All three conditions must hold. A cached value, even one put there by setKid, always
        // wins, and without a session or a key nothing is loaded and null is returned. A load that
        // finds no row leaves kid null, so the next call queries again.
        if (kid == null && daoSession != null && kidId != null) {
            kid = daoSession.getKidsSingleDao().load(kidId);
        }
        return kid;
    }

    /**
     * Delegates, so both getter names share one cache and one loading rule.
     */
    public KidsSingle getKid() {
        return getKidsSingleValue();
    }

    public void setKid(KidsSingle kid) {
        this.kid = kid;
    }

    public KidsCookies getSetCookiesValue() {
        if (setCookies == null && daoSession != null && kidId != null) {
            setCookies = daoSession.getKidsCookiesDao().load(kidId);
        }
        return setCookies;
    }

    public KidsCookies getSetCookies() {
        return getSetCookiesValue();
    }

    public void setSetCookies(KidsCookies setCookies) {
        this.setCookies = setCookies;
    }

    public java.util.List<ReSetCookies> getReSetCookies() {
        if (reSetCookies == null && daoSession != null) {
            reSetCookies = daoSession.getReSetCookiesDao().queryBuilder()
                    .where(com.cyvonex.study.database.manager.ReSetCookiesDao.Properties.Reset_cookies_kidId.eq(kidId)).list();
        }
        // The empty list returned here is not stored, so anything added to it is lost; call
        // setReSetCookies to keep a list.
        return reSetCookies == null ? new java.util.ArrayList<ReSetCookies>() : reSetCookies;
    }

    public void setReSetCookies(java.util.List<ReSetCookies> reSetCookies) {
        this.reSetCookies = reSetCookies;
    }
}
