/*
 * Declares a preference store named playback_env with a single boolean entry that defaults to
 * true.
 */
package com.cyvonex.app.playback.db.preferenes;

import me.lanvitia.lib.autopreferences.annotations.Preferences;

@Preferences("playback_env")
public interface PlaybackEnv {

    boolean chatNoticeShow = true;

}
