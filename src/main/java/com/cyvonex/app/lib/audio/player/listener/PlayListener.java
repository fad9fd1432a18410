/*
 * Per-song playback callbacks that pass the affected SongModel, with an error message on failure
 * and a song-free cancel notice.
 */
package com.cyvonex.app.lib.audio.player.listener;

import com.cyvonex.app.lib.audio.player.model.SongModel;

public interface PlayListener {
    void playStart(SongModel songModel);
    void playCompleted(SongModel songModel);
    void playPause(SongModel songModel);
    void playFailed(SongModel songModel, String errorMsg);
    void cancelPlay();
}
