/*
 * Data entity with a nullable Long id, the student's id, names, an avatar and an adult flag. The
 * full constructor sets all six fields in order, and the no-argument one leaves them at their
 * defaults.
 */
package com.cyvonex.study.database.bean;

import app.database.DaoSession;

/** Profile of a student kept for the pages. Kept in table BABY_INFO. */
public class BabyInfo {
    /**
     * A Long rather than a long, so a new entity can have no id yet (null).
     */
    private Long id;
    private String studentId;
    private String name;
    private String englishName;
    private String avatar;
    private boolean isAdult;

    /** Set when the entity was loaded through a DAO; used to load its relations. */
    private transient DaoSession daoSession;

    public BabyInfo() {
    }

    /**
     * Arguments go to the fields in the order given, and null is allowed for id.
     */
    public BabyInfo(Long id, String studentId, String name, String englishName, String avatar, boolean isAdult) {
        this.id = id;
        this.studentId = studentId;
        this.name = name;
        this.englishName = englishName;
        this.avatar = avatar;
        this.isAdult = isAdult;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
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

    public boolean isAdult() {
        return isAdult;
    }

    public void setAdult(boolean isAdult) {
        this.isAdult = isAdult;
    }

    /**
     * The session goes into a transient field, which Java serialization skips.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }
}
