/*
 * Interface annotated "guide", declaring one boolean constant set to false.
 */
package com.cyvonex.app.protocol;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("guide")
public interface PrivacyPlicy2 {
    boolean isAgreeUserProtocol = false;
}
