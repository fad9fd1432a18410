/*
 * Declares a "crash" preference group holding one crashList string entry.
 */
package com.cyvonex.app.bugly.record;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("crash")
public interface Crash {
    String crashList = "";
}
