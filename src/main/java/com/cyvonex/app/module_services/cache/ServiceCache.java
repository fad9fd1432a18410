/*
 * Declares two null String constants on an interface marked @Preferences.
 */
package com.cyvonex.app.module_services.cache;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences
public interface ServiceCache {
    String newClosedTips = null;
    String utilsGroupData = null;
}
