/*
 * Declares one string preference, lastImagePath, in the preferences group lastimagepath.
 */
package com.cyvonex.app.lib.hybrid.preference;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("lastimagepath")
public interface LastImagePathData {
    String lastImagePath = "";
}
