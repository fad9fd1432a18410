/*
 * Holds one popup's content as a plain data object: title, text, image address, popup count and a
 * binding flag behind getters and setters, plus a button name and jump address as public fields
 * with no accessors. @Keep stops code shrinking from removing or renaming the class.
 */
package com.cyvonex.app.study.popup.net.bean;

import androidx.annotation.Keep;

@Keep
public class FirmBean {
    private boolean bindingStatus;
    public String btnName;
    public String jumpUrl;
    private String imageUrl;
    private String textContent;
    private String title;
    private int popupNum;

    public String getImageUrl() {
        return imageUrl;
    }

    public int getPopupNum() {
        return popupNum;
    }

    public String getTextContent() {
        return textContent;
    }

    public String getTitle() {
        return title;
    }

    public boolean isBindingStatus() {
        return bindingStatus;
    }

    public void setBindingStatus(boolean bindingStatus) {
        this.bindingStatus = bindingStatus;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPopupNum(int popupNum) {
        this.popupNum = popupNum;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
