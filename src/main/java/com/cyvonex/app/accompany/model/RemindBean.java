/*
 * Holds a reminder's type string, its lines of text as a list and its buttons as RemindActionBean
 * entries. Each button carries an action, a jump rule, a show type and a label. The accessors pass
 * the lists through unchanged.
 */
package com.cyvonex.app.accompany.model;

import java.util.List;

/**
 * A reminder shown where an accompany list has no lessons: its lines of text and its buttons.
 */
public class RemindBean {
    private String remindType;
    /**
     * One string per line, kept in list order; null when unset.
     */
    private List<String> text;
    private List<RemindActionBean> actions;

    public String getRemindType() {
        return remindType;
    }

    public void setRemindType(String remindType) {
        this.remindType = remindType;
    }

    public List<String> getText() {
        return text;
    }

    public void setText(List<String> text) {
        this.text = text;
    }

    public List<RemindActionBean> getActions() {
        return actions;
    }

    public void setActions(List<RemindActionBean> actions) {
        this.actions = actions;
    }

    public static class RemindActionBean {
        private String action;
        /**
         * jumpRule and showType are plain strings next to the action string, and no set of values
         * is fixed for them here.
         */
        private String jumpRule;
        private String showType;
        private String text;

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getJumpRule() {
            return jumpRule;
        }

        public void setJumpRule(String jumpRule) {
            this.jumpRule = jumpRule;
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
