/*
 * Drives Android media players for a web page through IClassControl calls and reports back through
 * IClassCallback. Construction registers the control with the callback and starts a half-second
 * ticker on the main thread that pushes the positions of whatever is playing. The video lives in a
 * VideoView created on the first setUrl and removed by cancel. Audio uses one MediaPlayer,
 * replaced by each audioSetUrl. Clips get one MediaPlayer per url, kept in two maps until reset or
 * cancelPreloadMedias. onDestroy releases everything, stops the ticker and must be the last call.
 */
package media.sdk.base.classroom.h5.control;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import cn.com.cyvonex.h5media.bean.BaseConfig;
import cn.com.cyvonex.h5media.bean.Media;
import cn.com.cyvonex.h5media.protocol.IClassCallback;
import cn.com.cyvonex.h5media.protocol.IClassControl;

import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The web page's native player: one video in the page's video container, one audio track and
 * media clips by url (prepare / play / preload). States go back to the page through the callback:
 * -1 unknown, 1 ready, 2 loading, 3 playing, 4 paused, 5 finished, 6 error; times in milliseconds.
 * The multi-stream protocols (rp*, sk*) belong to the classroom controls and are not handled here.
 */
public class HdControl implements IClassControl {

    public static final int STATUS_UNKNOWN = -1;
    public static final int STATUS_READY = 1;
    public static final int STATUS_LOADING = 2;
    public static final int STATUS_PLAYING = 3;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_FINISHED = 5;
    public static final int STATUS_ERROR = 6;
    /**
     * Period of the position ticker; it also delays the first tick after construction.
     */
    public static final long TICK_MS = 500;

    public final Context context;
    public final ViewGroup container;
    public final IClassCallback callback;
    /**
     * Bound to the main looper, so the ticker and its callbacks run on the UI thread whichever
     * thread builds the control.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public VideoView videoView;
    /**
     * The VideoView's own player, captured in onPrepared. It is null before preparation and after
     * setUrl or cancel, which stops applyRate from acting on the player of an old url.
     */
    public MediaPlayer videoPlayer;
    /**
     * Kept apart from the player so that a rate set before the video is prepared is applied in
     * onPrepared.
     */
    public float videoRate = 1f;
    public MediaPlayer audioPlayer;
    /**
     * Both maps are keyed by url and change together: every entry in mediaPlayers has one in
     * mediaPrepared, false until that player's onPrepared.
     */
    public final Map<String, MediaPlayer> mediaPlayers = new HashMap<>();
    public final Map<String, Boolean> mediaPrepared = new HashMap<>();

    /**
     * Each run reposts itself, so ticks continue every 500 ms even when nothing plays, until
     * onDestroy removes the ticker.
     */
    public final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (videoView != null && videoView.isPlaying()) {
                callback.updateTime(videoView.getCurrentPosition());
            }
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                callback.updateAudioTime(audioPlayer.getCurrentPosition());
            }
            for (Map.Entry<String, MediaPlayer> entry : mediaPlayers.entrySet()) {
                if (entry.getValue().isPlaying()) {
                    // Clips always report a rate of 1, with their position in milliseconds and
                    // their url as the id.
                    callback.updateMediaTime(1d, entry.getValue().getCurrentPosition(), entry.getKey());
                }
            }
            handler.postDelayed(this, TICK_MS);
        }
    };

    public HdControl(Context context, ViewGroup container, IClassCallback callback) {
        this.context = context;
        this.container = container;
        this.callback = callback;
        // The control is handed out before the constructor finishes, so fields a subclass assigns
        // after super are still null if the callback uses them right away.
        callback.canControl(this);
        handler.postDelayed(ticker, TICK_MS);
    }

    // ---------------- video

    @Override
    public void setUrl(String url) {
        // Only the first call builds the view and its listeners; later calls reuse the same view
        // with a new uri.
        if (videoView == null) {
            videoView = new VideoView(context);
            container.addView(videoView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    videoPlayer = mp;
                    applyRate();
                    // A 1920x1080 video gives 1920 / 1080 ≈ 1.78. A height of 0 gives a ratio of 0
                    // in place of dividing by zero.
                    float ratio = mp.getVideoHeight() == 0 ? 0f : (float) mp.getVideoWidth() / mp.getVideoHeight();
                    callback.videoInfo(mp.getDuration(), ratio);
                    callback.updateVideoStatus(STATUS_READY);
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    callback.updateVideoStatus(STATUS_FINISHED);
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    callback.updateVideoStatus(STATUS_ERROR);
                    // Returning true marks the error as handled, so VideoView shows no dialog of
                    // its own.
                    return true;
                }
            });
        }
        // Cleared before the new uri is set, so a rate change waits for the new onPrepared and
        // does not touch the previous player.
        videoPlayer = null;
        callback.updateVideoStatus(STATUS_LOADING);
        videoView.setVideoURI(Uri.parse(url));
    }

    @Override
    public void play() {
        if (videoView == null) {
            // Calling play before any setUrl reports STATUS_UNKNOWN and does nothing else.
            callback.updateVideoStatus(STATUS_UNKNOWN);
            return;
        }
        videoView.start();
        // PLAYING is reported as soon as start is requested, even while the video is still
        // preparing.
        callback.updateVideoStatus(STATUS_PLAYING);
    }

    @Override
    public void pause() {
        if (videoView != null) {
            videoView.pause();
            callback.updateVideoStatus(STATUS_PAUSED);
        }
    }

    @Override
    public void seek(float sec) {
        if (videoView != null) {
            // The int cast drops the fraction; for example, 1500.9 becomes 1500 before it reaches
            // seekTo.
            videoView.seekTo((int) sec);
        }
    }

    @Override
    public void rate(float rate) {
        // Stored even when no player exists yet; onPrepared applies it later through applyRate.
        videoRate = rate;
        applyRate();
    }

    public void applyRate() {
        // A rate of 0 or below is stored but never applied, and the player keeps its current
        // speed.
        if (videoPlayer != null && videoRate > 0) {
            try {
                // The playing state is read before the speed change, so a video that was not
                // playing is paused again afterwards and a rate change alone never leaves it
                // running.
                boolean playing = videoPlayer.isPlaying();
                videoPlayer.setPlaybackParams(new PlaybackParams().setSpeed(videoRate));
                if (!playing) {
                    videoPlayer.pause();
                }
            } catch (RuntimeException e) {
                // setPlaybackParams can throw, for instance on a speed the player does not support
                // or in a wrong player state; either way it is reported as a video error.
                callback.updateVideoStatus(STATUS_ERROR);
            }
        }
    }

    @Override
    public void cancel() {
        if (videoView != null) {
            // stopPlayback releases the player before the view leaves the container. Nulling both
            // fields makes the next setUrl build a fresh view with new listeners.
            videoView.stopPlayback();
            container.removeView(videoView);
            videoView = null;
            videoPlayer = null;
        }
    }

    @Override
    public void reset() {
        // reset keeps the ticker running, so the control stays usable for new urls; only onDestroy
        // stops the ticker.
        cancel();
        audioCancel();
        for (MediaPlayer player : mediaPlayers.values()) {
            player.release();
        }
        mediaPlayers.clear();
        mediaPrepared.clear();
    }

    @Override
    public void onDestroy() {
        reset();
        // Without this the pending tick would keep reposting itself through the main-thread
        // handler after the players are gone.
        handler.removeCallbacks(ticker);
    }

    // ---------------- audio

    @Override
    public void audioSetUrl(String url, final boolean autoPlay) {
        // The previous audio player is released first, so at most one audio track exists at a
        // time.
        audioCancel();
        audioPlayer = newPlayer();
        audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                callback.updateAudioStatus(STATUS_READY);
                // autoPlay is captured per call, so each audioSetUrl decides for its own player
                // whether preparation leads straight into playback.
                if (autoPlay) {
                    audioPlay();
                }
            }
        });
        audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                callback.updateAudioStatus(STATUS_FINISHED);
            }
        });
        audioPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                callback.updateAudioStatus(STATUS_ERROR);
                // Returning true marks the error as handled, so the completion listener is not
                // called after it.
                return true;
            }
        });
        try {
            audioPlayer.setDataSource(context, Uri.parse(url));
            callback.updateAudioStatus(STATUS_LOADING);
            audioPlayer.prepareAsync();
        } catch (Exception e) {
            // When setDataSource throws, LOADING is never sent and prepareAsync is skipped, yet
            // the unprepared player stays in audioPlayer.
            callback.updateAudioStatus(STATUS_ERROR);
        }
    }

    @Override
    public void audioPlay() {
        if (audioPlayer == null) {
            callback.updateAudioStatus(STATUS_UNKNOWN);
            return;
        }
        audioPlayer.start();
        callback.updateAudioStatus(STATUS_PLAYING);
    }

    @Override
    public void audioCancel() {
        if (audioPlayer != null) {
            // A released player cannot be reused, so the field is nulled and a later audioPlay
            // reports STATUS_UNKNOWN.
            audioPlayer.release();
            audioPlayer = null;
        }
    }

    // ---------------- media clips by url

    public MediaPlayer mediaPlayer(final String url, final long time, final boolean play) {
        // A known url returns its existing player untouched, prepared or not, so repeated preloads
        // or plays never prepare it twice.
        MediaPlayer player = mediaPlayers.get(url);
        if (player != null) {
            return player;
        }
        player = newPlayer();
        mediaPlayers.put(url, player);
        // If setDataSource then throws, the player stays in both maps with prepared false until it
        // is cancelled or reset.
        mediaPrepared.put(url, false);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPrepared.put(url, true);
                callback.mediaReady(url);
                callback.updateMediaStatus(STATUS_READY, url);
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                callback.updateMediaStatus(STATUS_FINISHED, url);
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                callback.updateMediaStatus(STATUS_ERROR, url);
                return true;
            }
        });
        try {
            player.setDataSource(context, Uri.parse(url));
            callback.updateMediaStatus(STATUS_LOADING, url);
            player.prepareAsync();
        } catch (Exception e) {
            callback.updateMediaStatus(STATUS_ERROR, url);
        }
        return player;
    }

    @Override
    public void prepareMedia(String url, long time) {
        mediaPlayer(url, time, false);
    }

    @Override
    public void playMedia(final String url, final long time) {
        final MediaPlayer player = mediaPlayer(url, time, true);
        // When the clip is already prepared it seeks and starts at once. Otherwise the prepared
        // listener is swapped for one that also seeks and starts, so playback begins when
        // preparation ends.
        if (Boolean.TRUE.equals(mediaPrepared.get(url))) {
            // A time of 2500 seeks 2500 ms in; the long is cast to int first.
            player.seekTo((int) time);
            player.start();
            callback.updateMediaStatus(STATUS_PLAYING, url);
        } else {
            // This replaces the listener set in mediaPlayer. It repeats the mediaReady call but
            // reports PLAYING in place of READY.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPrepared.put(url, true);
                    callback.mediaReady(url);
                    mp.seekTo((int) time);
                    mp.start();
                    callback.updateMediaStatus(STATUS_PLAYING, url);
                }
            });
        }
    }

    @Override
    public void preloadMedias(String[] urls) {
        // Each new url gets its own player and starts preparing at position 0; urls already
        // present are left as they are.
        for (String url : urls) {
            mediaPlayer(url, 0, false);
        }
    }

    @Override
    public void cancelPreloadMedias(String[] urls) {
        for (String url : urls) {
            // Removing from both maps first keeps them in step; urls that were never preloaded are
            // skipped.
            MediaPlayer player = mediaPlayers.remove(url);
            mediaPrepared.remove(url);
            if (player != null) {
                player.release();
            }
        }
    }

    /**
     * Every audio and clip player is built here with media usage and music content type. The video
     * player comes from VideoView and does not pass through here.
     */
    public MediaPlayer newPlayer() {
        MediaPlayer player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_MEDIA).build());
        return player;
    }

    // ---------------- classroom protocols (not the web page's)

    @Override
    public void rpSetCanPlayBufferLength(long time) {
    }

    @Override
    public void rpGetCurrentBuffer(Media media) {
    }

    @Override
    public void rpGetCurrentBuffers(List<Media> medias) {
    }

    @Override
    public void rpConfig(List<Media> medias) {
    }

    @Override
    public void rpCreateMedia(List<Media> medias) {
    }

    @Override
    public void rpDestroyMedia(List<Media> medias) {
    }

    @Override
    public void rpDestroyAllMedias() {
    }

    @Override
    public void rpPrepareMedias(List<Media> medias) {
    }

    @Override
    public void rpPlayMedias(List<Media> medias) {
    }

    @Override
    public void rpSeek(List<Media> medias) {
    }

    @Override
    public void rpPause(List<Media> medias) {
    }

    @Override
    public void rpResume(List<Media> medias) {
    }

    @Override
    public void skConfig(List<Media> medias) {
    }

    @Override
    public void skOnlyConfig(List<BaseConfig> configs) {
    }

    @Override
    public void skCreateMedia(List<Media> medias, JSCallback callback) {
    }

    @Override
    public void skDestroyMedia(List<Media> medias) {
    }

    @Override
    public void skDestroyAllMedias() {
    }

    @Override
    public void skPrepareMedias(List<Media> medias) {
    }

    @Override
    public void skPlayMedias(List<Media> medias) {
    }

    @Override
    public void skSeek(List<Media> medias, int requestId) {
    }

    @Override
    public void skPause(List<Media> medias) {
    }

    @Override
    public void skResume(List<Media> medias) {
    }

    @Override
    public void skPushVideoData(String streamId, byte[] babyOrPet, int type, int num) {
    }

    @Override
    public void skHostJson(String url) {
    }
}
