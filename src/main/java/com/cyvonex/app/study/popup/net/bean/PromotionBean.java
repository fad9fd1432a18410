/*
 * Holds the server's fields for one promotion unchanged and offers getters only. With no setters
 * or constructor, values reach the private fields solely through the reflective JSON reader, and
 * @Keep stops shrinking from renaming or removing the fields that reader matches by name.
 */
package com.cyvonex.app.study.popup.net.bean;

import androidx.annotation.Keep;

/**
 * One "promotion" entry of the home page's popups as the server sends it (PopupBeanDeserializer
 * reads the popup's data as a list of these); PopupRepository turns it into a PromotionInfo.
 * data is the promotion's picture, action the link it opens.
 */
@Keep
public class PromotionBean {
    private String id;
    private String action;
    private String data;
    private String version;
    private String code;
    private String matchUgId;
    /**
     * The getter gettTraceId keeps this field's lowercase first letter after "get".
     */
    private String tTraceId;
    private long currentTime;
    private long showInterval;
    private int showType;

    public String getId() {
        return id;
    }

    public String getAction() {
        return action;
    }

    public String getData() {
        return data;
    }

    public String getVersion() {
        return version;
    }

    public String getCode() {
        return code;
    }

    public String getMatchUgId() {
        return matchUgId;
    }

    public String gettTraceId() {
        return tTraceId;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public long getShowInterval() {
        return showInterval;
    }

    public int getShowType() {
        return showType;
    }
}
