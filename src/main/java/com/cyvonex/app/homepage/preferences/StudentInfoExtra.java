/*
 * Declares a string and a null-initialized string set under the "student_info_extra" @Preferences
 * annotation.
 */
package com.cyvonex.app.homepage.preferences;

import java.util.Set;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("student_info_extra")
public interface StudentInfoExtra {
    String studentExtraList = "";

    Set<String> taskKeys = null;
}
