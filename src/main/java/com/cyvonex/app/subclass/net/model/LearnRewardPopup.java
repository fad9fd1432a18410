/*
 * Carries the content of a reward popup: a title, a name and a description, each of the last two
 * paired with an English variant field, plus an image URL, a jump link, a level, a type code and
 * an award time. Fields are private and reached through getters and setters that store values as
 * given.
 */
package com.cyvonex.app.subclass.net.model;

import androidx.annotation.Keep;

@Keep
public class LearnRewardPopup {
    private String title;
    private String name;
    private String englishName;
    private String desc;
    private String enDesc;
    private String imgUrl;
    private String jumpLink;
    /**
     * Reads 0 if never set, as every int field does.
     */
    private int level;
    /**
     * 0 is none of the codes listed beside this field, so it shows the type was never set.
     */
    private int type;//1：涨级享返现  2：挑战勋章
    /**
     * A long with no unit fixed here; it reads 0 when absent.
     */
    private long awardTime;

    public long getAwardTime() {
        return awardTime;
    }

    public String getDesc() {
        return desc;
    }

    public String getEnDesc() {
        return enDesc;
    }

    public String getEnglishName() {
        return englishName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public int getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setAwardTime(long awardTime) {
        this.awardTime = awardTime;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setEnDesc(String enDesc) {
        this.enDesc = enDesc;
    }

    public void setEnglishName(String englishName) {
        this.englishName = englishName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }
}
