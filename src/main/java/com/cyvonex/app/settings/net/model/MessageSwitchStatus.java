/*
 * Maps the int switch codes to enum constants.
 */
package com.cyvonex.app.settings.net.model;

import androidx.annotation.Keep;

/**
 * 开启/关闭状态
 */
@Keep
public enum MessageSwitchStatus {
    NONE(-1), ON(1), OFF(0);

    private int status;

    MessageSwitchStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Overloads the built-in valueOf(String) and scans values() in turn. For example, valueOf(0)
     * returns OFF, and valueOf(2) matches nothing and returns null.
     */
    public static MessageSwitchStatus valueOf(int status) {
        for (MessageSwitchStatus switchStatus : values()) {
            if (switchStatus.getStatus() == status) {
                return switchStatus;
            }
        }
        return null;
    }
}
