/*
 * Preference group "user_info" with three string keys for a cookie and two IDs, each empty by
 * default.
 */
package com.cyvonex.app.user.preferences;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences(value = "user_info")
public interface UserInfo {
    String parentCookie = "";
    String currentStudentId = "";

    String parentId = ""; // 家长ID
}
