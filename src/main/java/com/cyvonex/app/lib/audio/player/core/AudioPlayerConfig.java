/*
 * Gives the home page a narrow view of the shared AudioPlayerManager. Every method forwards to the
 * manager, so all state lives there and this wrapper holds none of its own.
 */
package com.cyvonex.app.lib.audio.player.core;

import android.content.Context;

import com.cyvonex.app.lib.audio.player.model.SongModel;

/**
 * The FM player as the home page sees it: whether it is active and playing, the current song,
 * the page to return to, and play/pause and close.
 */
public class AudioPlayerConfig {
    private static volatile AudioPlayerConfig instance;
    private final AudioPlayerManager manager;

    private AudioPlayerConfig(Context context) {
        manager = AudioPlayerManager.getInstance(context);
    }

    /**
     * Lazy, double-checked singleton. The context matters only when the instance is first created,
     * and the manager itself keeps the first non-null context it is given.
     */
    public static AudioPlayerConfig getInstance(Context context) {
        if (instance == null) {
            synchronized (AudioPlayerConfig.class) {
                if (instance == null) {
                    instance = new AudioPlayerConfig(context);
                }
            }
        }
        return instance;
    }

    public boolean isActive() {
        return manager.isActive();
    }

    public boolean isPlaying() {
        return manager.isPlaying();
    }

    public SongModel getCurrentSong() {
        return manager.getCurrentSong();
    }

    public void togglePlay() {
        manager.togglePlayPause();
    }

    public void close() {
        manager.close();
    }

    /**
     * The route is the manager's targetUrl, as last set through setTargetUrl, or null if it was
     * never set.
     */
    public String getRoutePath() {
        return manager.getTargetUrl();
    }
}
