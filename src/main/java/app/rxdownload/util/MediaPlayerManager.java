/*
 * Keeps one lazily created MediaPlayer for playing audio from a URL. load resets the player, sets
 * the source and prepares it asynchronously. The prepared callback starts playback only if
 * autoStart is still true, so calling stop between load and preparation keeps the stream silent.
 * Position and duration read as 0 unless the player is currently playing.
 */
package app.rxdownload.util;

import android.media.MediaPlayer;

public class MediaPlayerManager {
    public MediaPlayer player;
    public boolean autoStart;

    public static MediaPlayerManager instance;

    private MediaPlayerManager() {
        player = new MediaPlayer();
    }

    public static MediaPlayerManager getInstance() {
        if (instance == null) {
            instance = new MediaPlayerManager();
        }
        return instance;
    }

    private void startIfAutoStart(MediaPlayer mediaPlayer) {
        if (autoStart) mediaPlayer.start();
    }

    public int getCurrentPosition() {
        if (player != null && player.isPlaying()) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Returns 0 while paused too, not only before anything is loaded.
     */
    public int getDuration() {
        if (player != null && player.isPlaying()) {
            return player.getDuration();
        }
        return 0;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public MediaPlayerManager load(String url) {
        if (player == null) {
            return this;
        }
        autoStart = true;
        try {
            player.reset();
            player.setDataSource(url);
            player.setVolume(1, 1);
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
        player.setOnPreparedListener(mediaPlayer -> startIfAutoStart(mediaPlayer));

        return this;
    }

    public void stop() {
        if (player != null && player.isPlaying()) {
            player.stop();
        }
        // Cleared even when nothing is playing, so a load that is still preparing will not start
        // once it is prepared.
        autoStart = false;
    }

    public void setPlayOnCompleteListener(MediaPlayer.OnCompletionListener onCompletionListener) {
        if (player != null) {
            player.setOnCompletionListener(onCompletionListener);
        }
    }
}
