/*
 * Receives each state code the player applies through setStateAndUi.
 */
package com.cyvonex.aiplayback.gsymedia.callback;

public interface PBOnStateListener {

    void setState(int state);
}
