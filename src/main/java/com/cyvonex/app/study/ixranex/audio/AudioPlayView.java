/*
 * Compound view that plays one audio clip from a path with a MediaPlayer and offers a delete
 * button. setAudioResource creates or resets the player and prepares it asynchronously. onPrepared
 * then shows the length in seconds, widens the play bar in proportion to it, and starts playback
 * if a tap arrived earlier. Taps on the bar toggle mState between playing and stopped, and the
 * completion callback and detaching from the window also reset it. release frees the player, after
 * which play and stop calls do nothing until a new resource is set.
 */
package com.cyvonex.app.study.ixranex.audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.study.R;

import com.cyvonex.app.uicomponents.utils.DensityUtils;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

public class AudioPlayView extends LinearLayout implements View.OnClickListener, MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    /**
     * Internal play state. It records what the user asked for, so it can be PLAYING while the
     * player is still preparing.
     */
    private static final int STATE_PLAYING = 0;
    private static final int STATE_STOPED = 1;
    private int mState = STATE_STOPED;

    private TextView mDurationTextView;
    private View mDeleteView;

    private View mPlayLayout;
    private ImageView mPlayImageView;
    private MediaPlayer mMediaPlayer;

    private OnAudioDeletedListener mOnAudioDeletedListener;

    /**
     * Set only by onPrepared and cleared on each setAudioResource, so start() is never called on a
     * player that is not prepared.
     */
    private boolean isPrepared = false;

    public AudioPlayView(@NonNull Context context) {
        this(context, null);
    }

    public AudioPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Removes this view from its parent before telling the listener. The parent must be a
     * ViewGroup, so the view must still be attached.
     */
    private void deleteAudio() {
        ((ViewGroup) getParent()).removeView(this);
        if (mOnAudioDeletedListener != null) {
            mOnAudioDeletedListener.onAudioDelete();
        }
    }

    /**
     * Converts milliseconds to whole seconds, rounding down but never going below 1: 500 ms gives
     * 1 and 61500 ms gives 61.
     */
    private int getDurationOfSeconds(int duration) {
        return Math.max(1, duration / 1000);
    }

    private void initView() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.m_study_layout_audio_play, this, true);

        mDurationTextView = findViewById(R.id.txt_duration);
        mPlayImageView = findViewById(R.id.img_play);
        mPlayLayout = findViewById(R.id.layout_audio_play);
        mDeleteView = findViewById(R.id.txt_delete);

        mDeleteView.setOnClickListener(this);
        mPlayLayout.setOnClickListener(this);
    }

    /**
     * Swaps the play icon for an animated GIF. If the GIF cannot be decoded, the icon stays as it
     * was and playback goes on.
     */
    private void onPlayStarted() {
        try {
            GifDrawable gifDrawable = new GifDrawable(getContext().getResources(), R.drawable.m_study_audio_playing);
            mPlayImageView.setImageDrawable(gifDrawable);
        } catch (Exception e) {
            // ignore this.
        }
    }

    private void onPlayStoped() {
        mPlayImageView.setImageResource(R.drawable.m_study_icon_audio_play);
    }

    /**
     * Maps the clip length onto a bar width between 80 dp and this view's current width, capping
     * at 60 seconds. Example: at 3x density, min is 240 px; with a 600 px view and a 30 s clip,
     * diff is 0.5, so the width becomes 240 + 360 * 0.5 = 420 px.
     */
    private void resetWidthWithDuration() {
        int min = DensityUtils.dp2px(getContext(), 80.0f);
        int max = getWidth();
        int maxDuration = 60;
        int duration = getDurationOfSeconds(mMediaPlayer.getDuration());
        int childMax = Math.min(duration, maxDuration);
        float diff = childMax * 1.0f / maxDuration;

        int childNewWidth = (int) (min + (max - min) * diff);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mPlayLayout.getLayoutParams();
        lp.width = childNewWidth;
        mPlayLayout.requestLayout();
    }

    /**
     * Marks the state and shows the playing animation at once. If the player is still preparing,
     * onPrepared starts it later.
     */
    private void startPlay() {
        if (mMediaPlayer == null) return;
        mState = STATE_PLAYING;
        onPlayStarted();
        if (isPrepared) {
            mMediaPlayer.start();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.layout_audio_play) {
            if (mState == STATE_STOPED)
                startPlay();
            else
                stopPlay();
        } else if (v.getId() == R.id.txt_delete) {
            deleteAudio();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mState = STATE_STOPED;
        onPlayStoped();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopPlay();
    }

    /**
     * Returning false makes MediaPlayer call onCompletion afterwards, which resets mState to
     * stopped.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        onPlayStoped();
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The double apostrophe is the seconds mark; for example, a 12.4 s clip shows 12''.
        mDurationTextView.setText(getDurationOfSeconds(mp.getDuration()) + "''");
        resetWidthWithDuration();
        isPrepared = true;
        // Starts only if the user tapped play while preparation was running.
        if (mState == STATE_PLAYING)
            mp.start();
    }

    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    /**
     * Reuses one player across calls. reset() and clearing isPrepared make a tap during the new
     * preparation wait for onPrepared.
     */
    public void setAudioResource(String path) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setOnPreparedListener(this);
            mMediaPlayer.setOnCompletionListener(this);
            mMediaPlayer.setOnErrorListener(this);
        }
        mMediaPlayer.reset();
        isPrepared = false;
        try {
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
        }
    }

    public void setOnAudioDeletedListener(OnAudioDeletedListener listener) {
        this.mOnAudioDeletedListener = listener;
    }

    public void stopPlay() {
        if (mMediaPlayer == null) return;
        mState = STATE_STOPED;
        onPlayStoped();
        // Pausing and seeking to 0 makes the next start play from the beginning; a player that is
        // not playing needs neither.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mMediaPlayer.seekTo(0);
        }
    }

    /**
     * Called after the view has already removed itself from its parent.
     */
    public interface OnAudioDeletedListener {
        void onAudioDelete();
    }
}
