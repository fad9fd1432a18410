/*
 * Exposes only getters; nothing in this class writes its three fields, so they stay null unless
 * filled from outside.
 */
package com.cyvonex.app.domain;

/** A button the server describes for a finished class (lesson report, student comment). */
public class CommonButtonBean {
    /** The link the button opens. */
    private String action;
    /**
     * The label shown on the button.
     */
    private String text;
    /** SHOW, GRAY or HIDDEN (the finished page's ShowType). */
    private String showType;

    public String getAction() {
        return action;
    }

    public String getText() {
        return text;
    }

    public String getShowType() {
        return showType;
    }
}
