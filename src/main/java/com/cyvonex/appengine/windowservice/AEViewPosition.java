package com.cyvonex.appengine.windowservice;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Position and look of one view of the room's window layer, as the web page sends it
 * (origin/size in dp; status 0 = hidden; views are stacked by zIndex).
 */
public class AEViewPosition {
    private String uid;
    private int type;
    private int fillMode;
    private int status;
    private float originX;
    private float originY;
    private int viewWidth;
    private int viewHeight;
    private String bgColor;
    private int borderRadius;
    @JSONField(name = "zIndex")
    private int zIndex;

    public String getUid() { return uid; }
    public void setUid(String uid) { this.uid = uid; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public int getFillMode() { return fillMode; }
    public void setFillMode(int fillMode) { this.fillMode = fillMode; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public float getOriginX() { return originX; }
    public void setOriginX(float originX) { this.originX = originX; }
    public float getOriginY() { return originY; }
    public void setOriginY(float originY) { this.originY = originY; }
    public int getViewWidth() { return viewWidth; }
    public void setViewWidth(int viewWidth) { this.viewWidth = viewWidth; }
    public int getViewHeight() { return viewHeight; }
    public void setViewHeight(int viewHeight) { this.viewHeight = viewHeight; }
    public String getBgColor() { return bgColor; }
    public void setBgColor(String bgColor) { this.bgColor = bgColor; }
    public int getBorderRadius() { return borderRadius; }
    public void setBorderRadius(int borderRadius) { this.borderRadius = borderRadius; }
    @JSONField(name = "zIndex")
    public int getZIndex() { return zIndex; }
    @JSONField(name = "zIndex")
    public void setZIndex(int zIndex) { this.zIndex = zIndex; }
}
