/*
 * Maps the int channel codes to enum constants, in the same way as MessageSwitchStatus.
 */
package com.cyvonex.app.settings.net.model;

import androidx.annotation.Keep;

/**
 * 作为switch的区分符号：0-短信，1-微信，2-消息推送
 */
@Keep
public enum MessageSwitchType {
    SMS(0), WEIXIN(1), PARENT_PUSH(2);

    public int type;

    MessageSwitchType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Linear scan over values(). For example, valueOf(1) returns WEIXIN, and valueOf(5) returns
     * null, so callers must check for null.
     */
    public static MessageSwitchType valueOf(int type) {
        for (MessageSwitchType switchType : values()) {
            if (switchType.getType() == type) {
                return switchType;
            }
        }
        return null;
    }
}
