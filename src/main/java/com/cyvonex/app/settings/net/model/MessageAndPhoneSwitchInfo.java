/*
 * Model-side match of MessageAndPhoneSettingInfo. It holds a list of remind switches and one phone
 * switch object. Here the field name matches the accessor name.
 */
package com.cyvonex.app.settings.net.model;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Desc: 上课提醒和真人通话
 */
@Keep
public class MessageAndPhoneSwitchInfo {
    /**
     * 消息提醒
     */
    public List<RemindSwitchInfo> notifyManager;
    /**
     * 手机号码绑定信息
     */
    public PhoneSwitchInfo phoneManager;

    /**
     * Returns the stored list itself, so callers share it with this object.
     */
    public List<RemindSwitchInfo> getNotifyManager() {
        return notifyManager;
    }

    public PhoneSwitchInfo getPhoneManager() {
        return phoneManager;
    }

    public void setNotifyManager(List<RemindSwitchInfo> notifyManager) {
        this.notifyManager = notifyManager;
    }

    public void setPhoneManager(PhoneSwitchInfo phoneManager) {
        this.phoneManager = phoneManager;
    }
}
