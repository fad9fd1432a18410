/*
 * Preference group "config" with a single string key, account_token, empty by default.
 */
package com.cyvonex.app.user.preferences;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences(value = "config")
public interface User {
    String account_token = "";
}
