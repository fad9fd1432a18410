/*
 * Annotated as the "m_shortcuts" preferences store; its only constant, preVersionCode, is "0".
 */
package com.cyvonex.app.shortcuts.preferences;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("m_shortcuts")
public interface Shortcuts {
    String preVersionCode = "0";
}
