/*
 * Holds one option as six strings (icon, button text, link, name, recommend flag and tip) with
 * plain accessors that store and return values as given, without checks or conversion.
 */
package com.cyvonex.app.subclass.net.bean;

import androidx.annotation.Keep;

@Keep
public class MCOrderTypeBean {
    public String icon;
    //按钮文案，比如：南瓜位1课时
    public String levelShow;
    //上课资料
    public String link;
    //课程位置名称
    public String name;
    //（0，不推荐，1，推荐）
    public String recommend;
    //推荐标签，比如推荐
    public String tip;

    public String getIcon() {
        return icon;
    }

    public String getLevelShow() {
        return levelShow;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the flag as text, so a caller testing for the recommended value must compare
     * strings, and it gets null when the field was never set.
     */
    public String getRecommend() {
        return recommend;
    }

    public String getTip() {
        return tip;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setLevelShow(String levelShow) {
        this.levelShow = levelShow;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRecommend(String recommend) {
        this.recommend = recommend;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
