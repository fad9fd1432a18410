/*
 * Holds one PARENT row: an id and four nullable text fields for name, mobile, email and avatar.
 * MineInfo.getParent loads it with the MineInfo id, so the two rows share a key; nothing here
 * enforces that. The class has no logic beyond getters and setters, and the session it stores is
 * not read by this class.
 */
package com.cyvonex.study.database.bean;

import app.database.DaoSession;

/** The parent's profile. Kept in table PARENT. */
public class Parent {
    private Long id;
    private String name;
    /**
     * Kept as text exactly as given, with no format check.
     */
    private String mobile;
    private String email;
    private String avatar;

    /** Set when the entity was loaded through a DAO; used to load its relations. */
    private transient DaoSession daoSession;

    public Parent() {
    }

    public Parent(Long id, String name, String mobile, String email, String avatar) {
        this.id = id;
        this.name = name;
        this.mobile = mobile;
        this.email = email;
        this.avatar = avatar;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
