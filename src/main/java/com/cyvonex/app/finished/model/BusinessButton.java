/*
 * A mutable holder with a getter and setter per field that does no parsing or checking, so the
 * icon, its position and the colour stay exactly the strings that were set.
 */
package com.cyvonex.app.finished.model;

/**
 * One of the server-driven buttons in a finished class card's bottom bar (BottomLayout): its text
 * and colour, an optional icon before or after the text, and the link it opens.
 */
public class BusinessButton {
    /** Where the icon stands beside the text. */
    public enum Position {
        BEFORE,
        AFTER
    }

    private String action;
    private String icon;
    /**
     * Kept as a raw string; the Position enum is not applied here, so nothing in this class checks
     * that the value is BEFORE or AFTER.
     */
    private String iconPosition;
    private String text;
    /**
     * A colour string that this class never parses; an invalid value passes through unchanged.
     */
    private String textColor;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconPosition() {
        return iconPosition;
    }

    public void setIconPosition(String iconPosition) {
        this.iconPosition = iconPosition;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }
}
