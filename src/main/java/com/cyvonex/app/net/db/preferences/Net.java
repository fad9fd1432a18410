/*
 * Declares three network settings and their default values under the preferences name "net".
 */
package com.cyvonex.app.net.db.preferences;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("net")
public interface Net {

    String chainConfig = null;

    String httpDnsEnableVersion = "0";

    boolean httpDnsEnable = true;

}
