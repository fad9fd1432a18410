/*
 * Pairs a message channel with a status, where each enum carries an int code and a lookup from
 * that code back to its constant.
 */
package com.cyvonex.app.net.repositorys.appbeans;

public class MessageSwitchInfo {
    MessageSwitchType type;

    MessageSwitchStatus status;

    public MessageSwitchType getType() {
        return type;
    }

    public void setType(MessageSwitchType type) {
        this.type = type;
    }

    public MessageSwitchStatus getStatus() {
        return status;
    }

    public void setStatus(MessageSwitchStatus status) {
        this.status = status;
    }

    public enum MessageSwitchType {
        /**
         * The declaration order differs from the codes, so ordinal() does not give the code and
         * getType must be used: SMS is 0, WEIXIN 1 and PARENT_PUSH 2.
         */
        PARENT_PUSH(2),
        SMS(0),
        WEIXIN(1);

        int type;

        MessageSwitchType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Searches values() in turn for a matching code, so an unknown code such as 3 returns
         * null. This overloads the String valueOf that every enum already has.
         */
        public static MessageSwitchType valueOf(int type) {
            for (MessageSwitchType msType : MessageSwitchType.values()) {
                if (msType.getType() == type) {
                    return msType;
                }
            }
            return null;
        }
    }

    public enum MessageSwitchStatus {
        /**
         * NONE uses -1 so it stays distinct from OFF (0) and ON (1).
         */
        NONE(-1), ON(1), OFF(0);

        MessageSwitchStatus(int status) {
            this.status = status;
        }

        private int status;

        public int getStatus() {
            return status;
        }

        /**
         * Returns the constant whose code equals status, or null for an unlisted code such as 2.
         */
        public static MessageSwitchStatus valueOf(int status) {
            for (MessageSwitchStatus msStatus : MessageSwitchStatus.values()) {
                if (status == msStatus.getStatus()) {
                    return msStatus;
                }
            }
            return null;
        }
    }
}
