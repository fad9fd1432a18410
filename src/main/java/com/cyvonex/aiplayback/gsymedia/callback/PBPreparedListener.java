/*
 * Called by the player each time media preparation completes.
 */
package com.cyvonex.aiplayback.gsymedia.callback;

public interface PBPreparedListener {
    void onPrepared();
}
