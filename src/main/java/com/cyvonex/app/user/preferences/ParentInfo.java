/*
 * Preference group "parent_info". Every key is a string defaulting to empty, so list-like data is
 * kept as one string.
 */
package com.cyvonex.app.user.preferences;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences(value = "parent_info")
public interface ParentInfo {
    String studentIds = "";//学生列表
    String studentInfoList = "";//学生列表

    String studentCookieList = "";
    String kidAdultBindingInfo = "";
    String currentStudentIsPiad = "";//当前学生是否付费
}
