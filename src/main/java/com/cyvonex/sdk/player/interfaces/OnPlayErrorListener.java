/*
 * Single-method callback that receives an integer error code from playback.
 */
package com.cyvonex.sdk.player.interfaces;

public interface OnPlayErrorListener {

    void onError(int ErrorCode);
}
