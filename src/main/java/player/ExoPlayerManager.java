/*
 * Gives each play tag its own player manager, with all playback behaviour taken unchanged from
 * SilentPlayerManager.
 */
package player;

import com.cyvonex.zalrera.gsyvideoplayer.player.SilentPlayerManager;

/**
 * Player manager of one play tag in ExoPlayer mode. The ExoPlayer kernel (ExoPlayerKernel with its
 * subtitle player) is not in this build, so playback goes through the player library's default
 * kernel.
 */
public class ExoPlayerManager extends SilentPlayerManager {

    /**
     * Set once in the constructor and never changed afterwards.
     */
    public final String playTag;

    public ExoPlayerManager(String playTag) {
        this.playTag = playTag;
    }
}
