package com.cyvonex.zalrera.media.utils;

import com.cyvonex.zalrera.media.player.BaseVKPlayer;

/**
 * The player now in full screen, or null; set when a player enters full screen and cleared when
 * it leaves.
 */
public class FullScreenHelper {
    public static BaseVKPlayer fullScreenPlayer;
}
