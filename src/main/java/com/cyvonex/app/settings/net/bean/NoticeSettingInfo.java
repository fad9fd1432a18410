/*
 * Response of SettingsService.getMessageSettings, wrapping one list of message settings.
 */
package com.cyvonex.app.settings.net.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class NoticeSettingInfo {
	/**
	 * 消息提醒
	 */
	public List<MessageSettingInfo> notifyManager;

	public List<MessageSettingInfo> getNotifyManager() {
		return notifyManager;
	}

	public void setNotifyManager(List<MessageSettingInfo> notifyManager) {
		this.notifyManager = notifyManager;
	}
}
