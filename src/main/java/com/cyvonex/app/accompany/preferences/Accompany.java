/*
 * Declares the "accompany" preferences group with one string entry, classList.
 */
package com.cyvonex.app.accompany.preferences;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("accompany")
public interface Accompany {
    String classList = "";
}
