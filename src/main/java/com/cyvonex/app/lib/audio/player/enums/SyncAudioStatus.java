/*
 * Pairs sync states with integer codes: zero and up for pause, play and ready, negative for close
 * and error.
 */
package com.cyvonex.app.lib.audio.player.enums;

public enum SyncAudioStatus {
    PAUSE(0),

    PLAY(1),

    READY(2),

    CLOSE(-1),

    ERROR(-2);

    public int status;

    SyncAudioStatus(int status) {
        this.status = status;
    }
}
