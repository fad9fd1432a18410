/*
 * Preferences interface for the "advers" group, declaring one string field, adversSet.
 */
package com.cyvonex.app.guide.advers.data;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("advers")
public interface Advers {
    String adversSet = "";
}
