/*
 * Declares the guide preferences, holding a user-protocol agreement flag that defaults to false.
 */
package com.cyvonex.app.guide;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("guide")
public interface Guide {
    /**
     * 用户协议检测标志，默认值：false
     */
    boolean isAgreeUserProtocol = false;
}
