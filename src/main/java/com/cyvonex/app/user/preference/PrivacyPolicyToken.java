/*
 * Preference group "privacyPolicyToken" with one string key, empty by default.
 */
package com.cyvonex.app.user.preference;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences(value = "privacyPolicyToken")
public interface PrivacyPolicyToken {
    String signInTokenArray = "";
}
