/*
 * Enumerates player lifecycle states, each paired with a lowercase string label exposed through
 * the public status field.
 */
package com.cyvonex.app.lib.audio.player.enums;

public enum AudioStatus {
    CLOSE("close"),
    READY("ready"),
    ERROR("error"),
    PREPARE_ING("preparing"),
    WORKING("working");

    public String status;

    AudioStatus(String status) {
        this.status = status;
    }
}
