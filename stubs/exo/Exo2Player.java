package exo;

import com.cyvonex.zalrera.gsyvideoplayer.player.SilentPlayerManager;

/**
 * Stand-in for the (renamed) GSYVideoPlayer ExoPlayer 2 kernel (gsyVideoPlayer-exo2, not served):
 * no decoder runs here.
 */
public class Exo2Player extends SilentPlayerManager {
}
