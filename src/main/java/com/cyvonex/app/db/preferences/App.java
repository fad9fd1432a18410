/*
 * Declares constant defaults for a preferences group named "app" through the @Preferences
 * annotation: boolean flags, two long values, an int count and a string.
 */
package com.cyvonex.app.db.preferences;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("app")
public interface App {

    boolean isFirstLogin = true;

    boolean isAppFirstLaunch = true;

    boolean isShowTipOfAccompany = false;

    boolean hasClearCookie = false;

    long currentServerTimeDiff = 0L;

    /**
     * glide图片加载收到回调的次数
     */
    int glideSuccessCount = 0;

    long appTrackWaitUploadDuration = 0L;

    String appTrackWaitMessage = "";
}
