/*
 * Mutable copy of a PromotionBean's fields, with a setter for each so the repository can fill it
 * one field at a time. The only renamed field is the bean's data, which lands here as url. Every
 * other field keeps the bean's name and type.
 */
package com.cyvonex.app.study.popup.net.model;

/**
 * What the promotion popup (AdsView) shows, made by PopupRepository from a PromotionBean: url is
 * the promotion's picture, action the link a tap opens.
 */
public class PromotionInfo {
    private String id;
    private String action;
    /**
     * Holds PromotionBean.data under another name; setUrl does not check the value.
     */
    private String url;
    private String version;
    private String code;
    private String matchUgId;
    private String tTraceId;
    private long currentTime;
    private long showInterval;
    private int showType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMatchUgId() {
        return matchUgId;
    }

    public void setMatchUgId(String matchUgId) {
        this.matchUgId = matchUgId;
    }

    public String gettTraceId() {
        return tTraceId;
    }

    /**
     * Named like gettTraceId, keeping the field's lowercase first letter, to match the bean's
     * accessor.
     */
    public void settTraceId(String tTraceId) {
        this.tTraceId = tTraceId;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public long getShowInterval() {
        return showInterval;
    }

    public void setShowInterval(long showInterval) {
        this.showInterval = showInterval;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}
