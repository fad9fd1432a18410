/*
 * Response of SettingsService.getClassRemindAndPhoneSetting, pairing a list of message settings
 * with one phone settings object.
 */
package com.cyvonex.app.settings.net.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class MessageAndPhoneSettingInfo {
    /**
     * 消息提醒
     */
    public List<MessageSettingInfo> classManager;
    /**
     * 手机号码绑定信息
     */
    public PhoneSettingInfo phoneManager;

    /**
     * The NotifyManager accessor pair reads and writes the classManager field. No field carries
     * the name notifyManager.
     */
    public List<MessageSettingInfo> getNotifyManager() {
        return classManager;
    }

    public PhoneSettingInfo getPhoneManager() {
        return phoneManager;
    }

    public void setNotifyManager(List<MessageSettingInfo> notifyManager) {
        this.classManager = notifyManager;
    }

    public void setPhoneManager(PhoneSettingInfo phoneManager) {
        this.phoneManager = phoneManager;
    }
}
