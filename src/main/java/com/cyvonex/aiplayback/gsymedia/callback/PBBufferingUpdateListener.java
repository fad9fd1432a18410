/*
 * Receives buffering percentages from the player and one specific error signal.
 */
package com.cyvonex.aiplayback.gsymedia.callback;

public interface PBBufferingUpdateListener {
    void onUpdate(int percent);
    void onError();
}
