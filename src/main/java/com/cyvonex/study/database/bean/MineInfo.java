/*
 * Holds one MINE_INFO row whose id is also the key of the PARENT row and the parent key of its
 * KIDS rows, so this one id joins all three tables. Both relations are resolved lazily through the
 * session that the DAO attaches, and each is cached after its first read.
 */
package com.cyvonex.study.database.bean;

import app.database.DaoSession;

/** The parent's account: the parent and the children. Kept in table MINE_INFO. */
public class MineInfo {
    private Long id;

    /** Set when the entity was loaded through a DAO; used to load its relations. */
    private transient DaoSession daoSession;

    public MineInfo() {
    }

    public MineInfo(Long id) {
        this.id = id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /** The parent (PARENT row with the same id). */
    @com.google.gson.annotations.SerializedName("parent")
    private Parent parent;
    /** The children (KIDS rows with kids_parentId = id). */
    @com.google.gson.annotations.SerializedName("kids")
    private java.util.List<Kids> kids;

    public Parent getParentValue() {
        // Without a session or an id, this returns only what setParent stored. A load that finds
        // no row returns null, and the next call tries again.
        if (parent == null && daoSession != null && id != null) {
            parent = daoSession.getParentDao().load(id);
        }
        return parent;
    }

    public Parent getParent() {
        return getParentValue();
    }

    public void setParent(Parent parent) {
        this.parent = parent;
    }

    public java.util.List<Kids> getKids() {
        if (kids == null && daoSession != null) {
            kids = daoSession.getKidsDao().queryBuilder()
                    .where(com.cyvonex.study.database.manager.KidsDao.Properties.Kids_parentId.eq(id)).list();
        }
        return kids == null ? new java.util.ArrayList<Kids>() : kids;
    }

    public void setKids(java.util.List<Kids> kids) {
        this.kids = kids;
    }
}
