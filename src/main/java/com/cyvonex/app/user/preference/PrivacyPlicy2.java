/*
 * Preference group "guide" holding one user-protocol agreement flag, false by default.
 */
package com.cyvonex.app.user.preference;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences(value = "guide")
public interface PrivacyPlicy2 {
    boolean isAgreeUserProtocol = false;
}
