/*
 * Immutable pair of a colour int and its text, both set once in the constructor with no setters.
 * Neither value is checked, so the text may be null.
 */
package com.cyvonex.appengine.danmakuService;

/**
 * One coloured run of a danmaku's text (drawn by DanmakuTextSpan inside its border).
 */
public class AETextColorBean {
    private int textColor;
    private String textContent;

    public AETextColorBean(int textColor, String textContent) {
        this.textColor = textColor;
        this.textContent = textContent;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getTextContent() {
        return textContent;
    }
}
