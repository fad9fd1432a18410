/*
 * Getter-only holder whose fields nothing here assigns; @Keep stops the class and its members from
 * being removed or renamed when the code is shrunk.
 */
package com.cyvonex.app.finished.net.bean;

import androidx.annotation.Keep;

/**
 * A bottom-bar button of a finished class as the server sends it (extend.buttons); the repository
 * copies it into the model BusinessButton.
 */
@Keep
public class BusinessButtonBean {
    private String action;
    private String icon;
    private String iconPosition;
    private String text;
    private String textColor;

    public String getAction() {
        return action;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconPosition() {
        return iconPosition;
    }

    public String getText() {
        return text;
    }

    public String getTextColor() {
        return textColor;
    }
}
