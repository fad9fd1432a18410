/*
 * Interface marked as the settingInfo preferences group, holding three String constants: settings,
 * md5 and fastAppSetting.
 */
package com.cyvonex.app.settings.preferences;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("settingInfo")
public interface SettingInfo {
	public static final String settings = "";
	
	public static final String md5 = "";

	public static final String fastAppSetting = "";

}
