/*
 * Declares a preferences group named courseRemind holding one remindList string.
 */
package com.cyvonex.app.lib.calendar.courseremind;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("courseRemind")
public interface Remind {

    String remindList = "";
}
