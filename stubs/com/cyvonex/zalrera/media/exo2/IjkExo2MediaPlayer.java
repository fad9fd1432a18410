package com.cyvonex.zalrera.media.exo2;

import android.content.Context;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SeekParameters;

import java.util.ArrayList;
import java.util.List;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;

/**
 * Stand-in for the (renamed) GSYVideoPlayer exo2 module (IjkExo2MediaPlayer, not served): the
 * ijk-style player, here played through the framework MediaPlayer of the ijk stand-in.
 */
public class IjkExo2MediaPlayer extends AndroidMediaPlayer {

    protected final Context context;
    protected final List<Player.Listener> playerListeners = new ArrayList<>();
    protected SeekParameters seekParameters;
    protected float speed = 1f;

    public IjkExo2MediaPlayer(Context context) {
        super();
        this.context = context == null ? null : context.getApplicationContext();
    }

    /**
     * Buffered share of the stream in percent: the whole of a local or fully loaded stream.
     */
    public int getBufferPercent() {
        // Any positive duration gives 100 in this stub, even while a remote stream is still
        // loading; ExoPlayer in the library reports the share actually buffered.
        return getDuration() > 0 ? 100 : 0;
    }

    public void applySeekParameters(SeekParameters seekParameters) {
        this.seekParameters = seekParameters;
    }

    public void addPlayerListener(Player.Listener listener) {
        if (listener != null && !playerListeners.contains(listener)) {
            playerListeners.add(listener);
        }
    }

    public void removePlayerListener(Player.Listener listener) {
        playerListeners.remove(listener);
    }

    public void setPlaybackSpeed(float speed, float pitch) {
        this.speed = speed;
        try {
            android.media.MediaPlayer mp = getInternalMediaPlayer();
            // Below Android M the speed is only stored here and playback keeps its rate; ExoPlayer
            // in the library applies it on any API level.
            if (mp != null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                mp.setPlaybackParams(mp.getPlaybackParams().setSpeed(speed).setPitch(pitch));
            }
        } catch (RuntimeException ignored) {
        }
    }
}
