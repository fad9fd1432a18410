/*
 * Callback that reports a playback error as an integer status code.
 */
package com.cyvonex.sdk.player.interfaces;

public interface OnPlayErrorListener2 {
    void onPlayError(int errorStatus);
}
