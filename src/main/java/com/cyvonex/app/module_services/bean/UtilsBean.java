/*
 * Keep-annotated data model for one utility entry: display image and name, a jump link, a sort
 * weight held as a string, the bubble text and whether the bubble was shown. Every string starts
 * as "" rather than null, and toString renders the object as JSON through fastjson.
 */
package com.cyvonex.app.module_services.bean;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSON;

@Keep
public class UtilsBean {
    public String id = "";
    public String imageUrl = "";
    public String name = "";
    //跳转地址
    public String jumpLink = "";
    //权重
    public String sort = "";

    //气泡数据
    public String bubbleCopy = "";

    /**
     * UtilsAdapter reads this flag from the stored copy to decide whether to schedule the bubble
     * for a row.
     */
    public boolean isBubbleShowed = false;

    public String getBubbleCopy() {
        return bubbleCopy;
    }

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public String getName() {
        return name;
    }

    public String getSort() {
        return sort;
    }

    public boolean isBubbleShowed() {
        return isBubbleShowed;
    }

    public void setBubbleCopy(String bubbleCopy) {
        this.bubbleCopy = bubbleCopy;
    }

    public void setBubbleShowed(boolean bubbleShowed) {
        isBubbleShowed = bubbleShowed;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    @Override
    public String toString() {
        // fastjson builds the JSON from the getters, so the output holds keys like bubbleCopy and
        // bubbleShowed.
        return JSON.toJSONString(this);
    }
}
