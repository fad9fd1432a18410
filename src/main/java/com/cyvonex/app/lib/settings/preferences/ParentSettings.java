package com.cyvonex.app.lib.settings.preferences;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

/**
 * 家长端设置
 */
@Preferences("parentsettings")
public interface ParentSettings {

    /**
     * 通知栏是否已展示过
     */
    boolean isNotificationShown = false;
}
