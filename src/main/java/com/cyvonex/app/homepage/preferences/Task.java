/*
 * Declares one string entry under the "task" @Preferences annotation.
 */
package com.cyvonex.app.homepage.preferences;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("task")
public interface Task {
    String releaseTaskList = "";
}
