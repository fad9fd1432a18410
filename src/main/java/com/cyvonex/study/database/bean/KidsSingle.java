/*
 * Holds one KIDS_SINGLE row: an id and five text fields, all nullable because every field is a
 * reference type. Kids.getKid loads it with the child's kidId, so its id has to equal that kidId
 * for the lookup to find it; nothing here checks this. The class has no logic beyond getters and
 * setters, and the session set by __setDaoSession is stored but not read here.
 */
package com.cyvonex.study.database.bean;

import app.database.DaoSession;

/** The profile of one child. Kept in table KIDS_SINGLE. */
public class KidsSingle {
    private Long id;
    private String name;
    private String englishName;
    private String avatar;
    /**
     * Gender and birthday are plain strings, and no format is parsed or checked here.
     */
    private String gender;
    private String birthday;

    /** Set when the entity was loaded through a DAO; used to load its relations. */
    private transient DaoSession daoSession;

    public KidsSingle() {
    }

    public KidsSingle(Long id, String name, String englishName, String avatar, String gender, String birthday) {
        this.id = id;
        this.name = name;
        this.englishName = englishName;
        this.avatar = avatar;
        this.gender = gender;
        this.birthday = birthday;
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

    public String getEnglishName() {
        return englishName;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
