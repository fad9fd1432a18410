/*
 * Preference group "privacyPolicy" with one agreement flag that defaults to false.
 */
package com.cyvonex.app.user.preference;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences(value = "privacyPolicy")
public interface PrivacyPolicy {
    boolean hasAgreedPrivacyPolicy = false; //用于判断是否同意了隐私协议
}
