/*
 * Declares a preference group named "ppt" whose introduceShow flag defaults to true.
 */
package com.cyvonex.app.ppt.preferences;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("ppt")
public interface PPT {

    boolean introduceShow = true;
}
