/*
 * A StageProxy subtype holding a head text and a nested ButtonBean. The button's action, showType
 * and text are all plain strings, and nothing here limits which showType values can occur.
 */
package com.cyvonex.app.accompany.model;


/**
 * Stage LIVEBRODECAST of a lesson card: the live lesson's time and its button (a link, shown,
 * greyed or hidden).
 */
public class LiveStage extends StageProxy {
    private String headText;
    /**
     * Stays null when no button is set, so readers must check getButton() before using it.
     */
    private ButtonBean button;

    public String getHeadText() {
        return headText;
    }

    public void setHeadText(String headText) {
        this.headText = headText;
    }

    public ButtonBean getButton() {
        return button;
    }

    public void setButton(ButtonBean button) {
        this.button = button;
    }

    /**
     * A static nested class, so a button can be built and set on its own before it is attached.
     */
    public static class ButtonBean {
        private String action;
        private String showType;
        private String text;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getShowType() {
            return showType;
        }

        public void setShowType(String showType) {
            this.showType = showType;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }
}
