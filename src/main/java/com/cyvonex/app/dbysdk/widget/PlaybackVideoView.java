/*
 * Owns one MediaListPlayer at a time. setPlaybackMediaInfo releases the old player, builds a new
 * one with wrapped listeners, sets the playlist and starts an async prepare; the other methods
 * forward to the player or return defaults while it is null. The SurfaceView callback keeps
 * surfaceHolder current and passes it to the player whenever the surface appears or goes, so the
 * surface and the player may come in either order. seeking is true from a prepare or seekTo until
 * the prepared, seek-complete or error callback, and callers read it through isSeeking.
 */
package com.cyvonex.app.dbysdk.widget;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyvonex.app.dbysdk.PlaybackInfo;
import com.cyvonex.app.dbysdk.PlaybackMediaInfo;

import java.io.IOException;
import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * One user's recorded stream of a DBY room (PlaybackPlayer keeps the teacher's and the student's in
 * step): a MediaListPlayer plays the track's files on the recording's clock (the gaps between files
 * pass on its own clock) onto the view's surface; the idle view (the user's picture) shows while no
 * file plays. The prepared listener hears the view ready after the first prepare and after each seek.
 */
public class PlaybackVideoView extends FrameLayout {

    private final SurfaceView surfaceView;
    /**
     * Null until the surface is created, and again after it is destroyed.
     */
    private SurfaceHolder surfaceHolder;
    private MediaListPlayer player;
    private View idleView;
    private String logTag = "PlaybackVideoView";
    /**
     * Set before prepareAsync and seekTo; cleared by the prepared, seek-complete and error
     * callbacks and by release.
     */
    private boolean seeking;
    /**
     * Last value from the player's buffering callback; it is not reset when a new track is set.
     */
    private int bufferPercentage;

    private IMediaPlayer.OnPreparedListener preparedListener;
    private IMediaPlayer.OnErrorListener errorListener;
    private IMediaPlayer.OnCompletionListener completionListener;

    public PlaybackVideoView(Context context) {
        super(context);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (player != null) {
                    // A player created before the surface existed gets its display here.
                    player.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (player != null) {
                    // Detaching the display keeps the player from drawing into a destroyed
                    // surface.
                    player.setDisplay(null);
                }
            }
        });
    }

    public void setLogTag(String tag) {
        logTag = tag;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    /** The user's picture, shown over the surface while none of the user's files plays. */
    public void setIdleView(View view) {
        // The old idle view is removed only if it is still a child of this view.
        if (idleView != null && idleView.getParent() == this) {
            removeView(idleView);
        }
        idleView = view;
        if (view != null) {
            // A view still attached elsewhere is taken out first, because addView throws for a
            // child that already has a parent.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            // Added after the surface, so it draws on top of it.
            addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Starts hidden only if the current player is already playing.
            view.setVisibility(player != null && player.isPlaying() ? GONE : VISIBLE);
        }
    }

    /**
     * Plays the track's videos (its audios when it has no video) between start and end (the
     * recording's clock, ms), from initial on.
     */
    public void setPlaybackMediaInfo(PlaybackInfo.PlaybackTrack track, long start, long end, long initial) {
        // The previous player is released first, so its files and callbacks stop before the new
        // track begins.
        release(true);
        // A null track, or a track without videos, falls back to audio; a null track passes a null
        // file list to setPlaylist.
        boolean video = track != null && !track.videos.isEmpty();
        ArrayList<PlaybackMediaInfo> files = track == null ? null : video ? track.videos : track.audios;
        player = new MediaListPlayer(getContext(), video ? MediaListPlayer.MEDIA_TYPE_VIDEO_AND_AUDIO : MediaListPlayer.MEDIA_TYPE_AUDIO_ONLY);
        player.appendLogTag(logTag);
        // Captured so that ready can compare it with the player field later.
        final MediaListPlayer current = player;
        IMediaPlayer.OnPreparedListener ready = new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Drops a prepare or seek result from a player that was replaced or released;
                // after release the field is null, so the check also returns.
                if (current != player) {
                    return;
                }
                seeking = false;
                // The view is made visible on every prepare and every seek result.
                setVisibility(VISIBLE);
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
            }
        };
        player.setOnPreparedListener(ready);
        player.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(IMediaPlayer mp) {
                // Routed through ready, so a seek result from a stale player is dropped as well.
                ready.onPrepared(mp);
            }
        });
        player.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                seeking = false;
                // seeking is cleared whatever the outcome. The error counts as handled only when
                // an outer listener exists and returns true.
                return errorListener != null && errorListener.onError(mp, what, extra);
            }
        });
        player.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
            }
        });
        player.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                bufferPercentage = percent;
            }
        });
        player.setOnMediaPlayStatusChangedListener(new MediaListPlayer.OnMediaPlayStatusChangedListener() {
            @Override
            public void onMediaStart() {
                if (idleView != null) {
                    idleView.setVisibility(GONE);
                }
            }

            @Override
            public void onMediaEnd() {
                if (idleView != null) {
                    idleView.setVisibility(VISIBLE);
                }
            }
        });
        try {
            player.setPlaylist(files, start, end, initial);
        } catch (IOException e) {
            if (errorListener != null) {
                errorListener.onError(player, IMediaPlayer.MEDIA_ERROR_IO, 0);
            }
            return;
        }
        // If the surface does not exist yet, surfaceCreated attaches it later.
        if (surfaceHolder != null) {
            player.setDisplay(surfaceHolder);
        }
        // Set before prepareAsync, so isSeeking is true until the first prepared callback.
        seeking = true;
        player.prepareAsync();
    }

    public boolean isSeeking() {
        return seeking;
    }

    public void seekTo(int msec) {
        if (player != null) {
            // isSeeking stays true until the seek-complete or error callback; the call is ignored
            // while no player exists.
            seeking = true;
            player.seekTo(msec);
        }
    }

    public void start() {
        if (player != null) {
            player.start();
        }
    }

    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public int getCurrentPosition() {
        // The player's long position is narrowed to int milliseconds; returns 0 while no player
        // exists.
        return player != null ? (int) player.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        return bufferPercentage;
    }

    /**
     * Releases and drops the player and clears seeking. The listeners and the idle view stay set
     * for the next track.
     */
    public void release(boolean clearTargetState) {
        if (player != null) {
            player.release();
            player = null;
        }
        seeking = false;
    }
}
