/*
 * Declares one string field, screenShotPath, in an interface tagged as the screenshot preferences
 * set.
 */
package com.cyvonex.app.screenshot.preference;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("screenshot")
public interface ScreenShotData {

    String screenShotPath = "";

}
