/*
 * Keeps one static reference to the player shown in full screen, so any caller can send it back
 * through exitFullScreen, whose result is the value backFromFull returns.
 */
package com.cyvonex.zalrera.media.utils;

import com.cyvonex.zalrera.media.player.BaseVKPlayer;

/**
 * The player now in full screen, or null; set when a player enters full screen and cleared when
 * it leaves.
 */
public class FullScreenHelper {
    public static BaseVKPlayer fullScreenPlayer;

    /**
     * Takes the full-screen player back to its window; false when no player is in full screen.
     */
    public static boolean exitFullScreen() {
        if (fullScreenPlayer == null) {
            return false;
        }
        return fullScreenPlayer.backFromFull(fullScreenPlayer.getContext());
    }
}
