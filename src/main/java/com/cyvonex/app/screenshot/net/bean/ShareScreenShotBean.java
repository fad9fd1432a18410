/*
 * Plain data holder for the poster response: a text, a background image URL and two corner points,
 * each field readable directly or through its getter and setter.
 */
package com.cyvonex.app.screenshot.net.bean;

import androidx.annotation.Keep;

@Keep
public class ShareScreenShotBean {

    public String text;
    public String backImageUrl;
    /**
     * The corner pairs are stored independently; nothing here checks that the lower-right point
     * lies below and to the right of the top-left one.
     */
    public int lowerRightX;
    public int lowerRightY;
    public int topLeftX;
    public int topLeftY;

    public String getBackImageUrl() {
        return backImageUrl;
    }

    public int getLowerRightX() {
        return lowerRightX;
    }

    public int getLowerRightY() {
        return lowerRightY;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTopLeftX() {
        return topLeftX;
    }

    public int getTopLeftY() {
        return topLeftY;
    }

    public void setBackImageUrl(String backImageUrl) {
        this.backImageUrl = backImageUrl;
    }

    public void setLowerRightX(int lowerRightX) {
        this.lowerRightX = lowerRightX;
    }

    public void setLowerRightY(int lowerRightY) {
        this.lowerRightY = lowerRightY;
    }

    public void setTopLeftX(int topLeftX) {
        this.topLeftX = topLeftX;
    }

    public void setTopLeftY(int topLeftY) {
        this.topLeftY = topLeftY;
    }

}
