/*
 * Callbacks for one player's lifecycle: start, completion, pause, preparation progress or failure,
 * and runtime playback errors.
 */
package com.cyvonex.app.lib.audio.player.listener;

public interface AudioPlayerListener {
    void playStart();
    void playCompleted();
    void playPause();
    void audioPrepareComplete();
    void audioPrepareIng();
    void audioPrepareError(String errorMsg);
    void audioPlayException(String errorMsg);
}
