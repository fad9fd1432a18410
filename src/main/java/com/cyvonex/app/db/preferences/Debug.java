/*
 * Declares one boolean default, true, in a preferences group named "debug".
 */
package com.cyvonex.app.db.preferences;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("debug")
public interface Debug {
    boolean isSkinShowNew = true;
}
