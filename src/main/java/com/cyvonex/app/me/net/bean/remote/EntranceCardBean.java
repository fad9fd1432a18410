/*
 * Holds one entrance card as read from the visitor-state service, with a plain setter and getter
 * per field. transforMeMenuListWithVisitor copies only id, actionUrl, imageUrl, title and
 * needLogin into a local MeMenuCard, and it turns needLogin into a boolean. groupId, rootType,
 * titleEn, newAdd, orderNumber, canShow and the two timestamps are carried here but that converter
 * does not read them.
 */
package com.cyvonex.app.me.net.bean.remote;

import android.support.annotation.Keep;

@Keep
public class EntranceCardBean {
    
    /**
     * Copied unchanged into MeMenuCard.id, and stays 0 if the response never sets it.
     */
    private int id;
    private int groupId;
    private int rootType;
    private String title;
    private String titleEn;
    private int newAdd;
    private int orderNumber;
    private String actionUrl;
    private String imageUrl;
    /**
     * An int flag rather than a boolean: the converter treats only 1 as needing login, so 0, 2 or
     * an unset field all mean no login.
     */
    private int needLogin;
    /**
     * Kept as an int; no code in this document reads it to filter cards.
     */
    private int canShow;
    private long createTime;
    private long updateTime;
    
    public void setId(int id) {
        this.id = id;
    }
    public int getId() {
        return id;
    }
    
    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }
    public int getGroupId() {
        return groupId;
    }
    
    public void setRootType(int rootType) {
        this.rootType = rootType;
    }
    public int getRootType() {
        return rootType;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    public String getTitle() {
        return title;
    }
    
    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }
    public String getTitleEn() {
        return titleEn;
    }
    
    public void setNewAdd(int newAdd) {
        this.newAdd = newAdd;
    }
    public int getNewAdd() {
        return newAdd;
    }
    
    public void setOrderNumber(int orderNumber) {
        this.orderNumber = orderNumber;
    }
    public int getOrderNumber() {
        return orderNumber;
    }
    
    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }
    public String getActionUrl() {
        return actionUrl;
    }
    
    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public String getImageUrl() {
        return imageUrl;
    }
    
    public void setNeedLogin(int needLogin) {
        this.needLogin = needLogin;
    }
    public int getNeedLogin() {
        return needLogin;
    }
    
    public void setCanShow(int canShow) {
        this.canShow = canShow;
    }
    public int getCanShow() {
        return canShow;
    }
    
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
    public long getCreateTime() {
        return createTime;
    }
    
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
    public long getUpdateTime() {
        return updateTime;
    }
    
}
