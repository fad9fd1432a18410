/*
 * Extends IjkVideoView so that seeks run one at a time. While an accurate seek is in flight, any
 * further seek requests collapse into a single pending target, and play or pause requests are only
 * recorded. Every constructor installs an info listener that drives this. When buffering ends
 * during a seek, it restarts the player. When the seek completes, it either runs the pending seek
 * or settles into the requested play or pause state and notifies the seek listener.
 */
package com.cyvonex.app.ktv.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import log.AppLog;

import ijkplayer.media.widget.IjkVideoView;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 针对家长App定制的视频播放窗口。
 */
public class ParentIjkVideoView extends IjkVideoView {
    private static final String TAG = "ParentIjkVideoView";

    /**
     * The URI last given to setVideoURI, which releasePlayer clears.
     */
    private Uri mPUri;

    private OnSeekCompleteListener mOnSeekCompleteListener;

    /**
     * Returns true only for the two events it handles and false for every other event.
     */
    private IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:{
                    bufferCompleted();
                    return true;
                }
                // seek finished
                case IMediaPlayer.MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE: {
                    seekComplete();
                    return true;
                }
            }
            return false;
        }
    };

    /**
     * Set by seekInternal and cleared when the accurate-seek-complete event arrives. While it is
     * true, seeks are queued, getCurrentPosition reports -1, and pausePlay and startPlay leave the
     * player alone.
     */
    private boolean isOnSeeking = false;

    /**
     * The latest target requested during a running seek, or -1 when none is pending. Only the last
     * request survives.
     */
    private int preSeekPosition = -1;

    /**
     * The play state wanted once seeks finish: startPlay sets it and pausePlay clears it.
     */
    private boolean preToStart = false;

    public ParentIjkVideoView(Context context) {
        super(context);
        init();
    }

    public ParentIjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ParentIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public ParentIjkVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOnInfoListener(mOnInfoListener);
    }

    /**
     * Starts playback before seeking, so the player runs during the seek. Resetting
     * preSeekPosition marks the queued target as consumed.
     */
    private void seekInternal(int position) {
        isOnSeeking = true;
        preSeekPosition = -1;
        super.start();
        super.seekTo(position);
    }

    /**
     * During a seek, the end of buffering restarts the player. Outside a seek it is ignored.
     */
    private void bufferCompleted() {
        AppLog.debug(TAG, "bufferCompleted:  preToStart:" + preToStart + "  preSeekPosition:" + preSeekPosition + "   isOnSeeking:" + isOnSeeking);
        if (isOnSeeking) {
            super.start();
            AppLog.debug(TAG, "bufferCompleted:  " + isPlaying());
        }
    }

    /**
     * Example: seekTo(1000) is followed, during that seek, by seekTo(5000) and then seekTo(7000),
     * which leaves preSeekPosition at 7000. The first completion seeks to 7000, so 5000 is never
     * visited. The second completion pauses unless startPlay was called, then notifies the
     * listener.
     */
    private void seekComplete() {
        AppLog.debug(TAG, "seekComplete:  preToStart:" + preToStart + "  preSeekPosition:" + preSeekPosition + "   isOnSeeking:" + isOnSeeking);
        isOnSeeking = false;
        if (preSeekPosition == -1) {
            if (!preToStart) {
                pause();
            }
            if (null != mOnSeekCompleteListener) {
                mOnSeekCompleteListener.onSeekComplete(this);
            }
        } else {
            seekInternal(preSeekPosition);
        }
    }

    @Override
    public int getCurrentPosition() {
        // Callers must treat -1 as meaning the position is unknown while a seek is in flight.
        if (isOnSeeking) {
            return -1;
        }
        return super.getCurrentPosition();
    }

    public Uri getVideoUri() {
        return mPUri;
    }

    public void pausePlay() {
        AppLog.debug(TAG, "pause:  isOnSeeking:" + isOnSeeking);
        preToStart = false;
        // During a seek only preToStart changes, and the actual pause happens in seekComplete.
        if (!isOnSeeking) {
            super.pause();
        }
    }

    /**
     * Resets all seek bookkeeping so the next video does not inherit a pending seek or play
     * request.
     */
    public void releasePlayer(boolean cleartargetstate) {
        mPUri = null;
        isOnSeeking = false;
        preToStart = false;
        preSeekPosition = -1;
        super.release(cleartargetstate);
    }

    @Override
    public void seekTo(int msec) {
        AppLog.debug(TAG, "seekTo:  position:" + msec + "   isOnSeeking:" + isOnSeeking);
        // A request that arrives during a seek only replaces the pending target.
        if (isOnSeeking) {
            if (msec != preSeekPosition ) {
                preSeekPosition = msec;
            }
            return;
        }
        seekInternal(msec);
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        mOnSeekCompleteListener = listener;
    }

    @Override
    public void setVideoURI(Uri uri) {
        mPUri = uri;
        super.setVideoURI(uri);
    }

    public void setVolume(float volumecontrol) {
        setVolume(volumecontrol, volumecontrol);
    }

    public void setVolume(float leftVolume, float rightVolume) {
        // Does nothing until a media player exists.
        if (null != mMediaPlayer) {
            mMediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    public void startPlay() {
        AppLog.debug(TAG, "start:  isOnSeeking:" + isOnSeeking);
        preToStart = true;
        // During a seek the player is already running from seekInternal, so setting preToStart is
        // enough to keep it playing afterward.
        if (!isOnSeeking) {
            super.start();
        }
    }

    /**
     * Fired only when a chain of queued seeks has fully settled, not once for each intermediate
     * target.
     */
    public interface OnSeekCompleteListener {

        public void onSeekComplete(ParentIjkVideoView view);
    }
}
