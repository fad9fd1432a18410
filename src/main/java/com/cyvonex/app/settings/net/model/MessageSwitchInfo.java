/*
 * One message switch. Its status and type are kept as enums, not raw ints. Callers turn the server
 * codes into enums with each enum's valueOf(int), which yields null for an unknown code.
 */
package com.cyvonex.app.settings.net.model;

import androidx.annotation.Keep;

@Keep
public class MessageSwitchInfo {
    /**
     * 开启/关闭状态，有三个值：-1 无，1 开启，0 关闭
     */
    public MessageSwitchStatus status;
    /**
     * 作为switch的区分符号：0-短信，1-微信，2-消息推送
     */
    public MessageSwitchType type;

    public MessageSwitchStatus getStatus() {
        return status;
    }

    public MessageSwitchType getType() {
        return type;
    }

    public void setStatus(MessageSwitchStatus status) {
        this.status = status;
    }

    public void setType(MessageSwitchType type) {
        this.type = type;
    }
}
