/*
 * Drives a playback control overlay inflated into a given layout: a play/pause button, a video
 * seek bar with current and total time, a title, and a pop-up vertical volume bar tied to the
 * music audio stream. show makes the overlay visible, schedules an auto-hide, and starts a task
 * that refreshes progress, volume and the play icon every 500 ms until hide clears the showing
 * flag. User actions are forwarded to the Callback, and the seeking flags stop the periodic
 * refresh from overwriting a bar the user is dragging. Until a media player is set, the
 * player-dependent updates return early.
 */
package com.cyvonex.openclassback.presenter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.openclassback.R;
import com.cyvonex.openclassback.openinterface.IDisplay;

import java.util.Formatter;
import java.util.Locale;

public class OpenPlaybackControlPresenter implements IDisplay{

    public static final int DEFAULT_HIDE_TIMEOUT = 3 * 1000; //3秒钟
    /**
     * Used while a seek bar is being dragged so the overlay stays up through a long drag;
     * releasing the bar switches back to the short delay.
     */
    public static final int TOUCH_HIDE_TIMEOUT = 10 * 60 * 1000; //10分钟
    public static final float VOLUME_RATIO_HIGH = 0.45f;
    public static final float VOLUME_RATIO_LOW = 0.25f;
    public Context context;
    public RelativeLayout rootLayout;
    public DisplayMetrics displayMetrics;
    public AudioManager audioManager;
    public int mode;
    public boolean isReady;
    /**
     * While true, updateProgress leaves the seek bar and time texts alone, so the drag preview
     * written by videoSeekListener is not overwritten.
     */
    public boolean videoSeeking;
    /**
     * While true, updateVolume returns early, so the bar under the user's finger is not reset to
     * the stream's current volume.
     */
    public boolean voiceSeeking;
    /**
     * True between show and hide; it gates the one-time work in both and stops progressUpdater
     * from reposting itself.
     */
    public boolean showing;

    public View backClickRegion;
    public ImageView playButton;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public SeekBar videoSeekBar;
    public RelativeLayout voiceContainer;
    public ImageView voiceIcon;
    public VerticalSeekBar voiceSeekBar;
    public TextView titleText;

    public MediaController.MediaPlayerControl mediaPlayer;
    public Callback callback;

    /**
     * Shared by every formatTime call; the builder is cleared before each format so results do not
     * accumulate.
     */
    public StringBuilder formatBuilder;
    public Formatter formatter;
    public OpenPlaybackControlPresenter(Context context, RelativeLayout rootLayout, DisplayMetrics displayMetrics, int mode){
        this.context = context;
        this.rootLayout = rootLayout;
        this.displayMetrics = displayMetrics;
        this.mode = mode;
        // Fetched before initViews because initVoiceSeekBar reads the stream's maximum volume from
        // it.
        this.audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        initViews();

        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }

    @Override
    public void displayInit() {
        isReady = false;
        videoSeeking = false;
        voiceSeeking = false;
        showing = false;
        rootLayout.setVisibility(View.GONE);
    }

    public void setTitle(String title){
        titleText.setText(title);
    }
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setMediaPlayer(MediaController.MediaPlayerControl mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
        // Refreshes the icon at once so it matches the new player's state.
        updatePlayButton();
    }

    public void setPlayButtonEnabled(boolean enabled) {
        playButton.setEnabled(enabled);
    }

    public void setVideoSeekEnabled(boolean enabled) {
        videoSeekBar.setEnabled(enabled);
    }

    public boolean isVisible() {
        return showing;
    }

    // Intentionally does nothing.
    public void onViewClick(View view) {}

    public void showControls(){
        show(DEFAULT_HIDE_TIMEOUT);
    }

    /**
     * The visibility setup and onShow run only on the first call while hidden, but progress, icon
     * and the updater post happen on every call. Removing the pending hide before reposting
     * restarts the timer instead of stacking it: show(3000) at 0 s and again at 2 s hides at 5 s.
     * A timeout of 0 schedules nothing and leaves any earlier hide in place.
     */
    public void show(int timeout) {
        if (!showing) {
            updateControlsEnabled();

            rootLayout.setVisibility(View.VISIBLE);
            rootLayout.findViewById(R.id.playback_control_head_layout).setVisibility(View.VISIBLE);
            rootLayout.findViewById(R.id.playback_control_bottom_layout).setVisibility(View.VISIBLE);
            // The volume pop-up always starts closed when the overlay reappears.
            voiceContainer.setVisibility(View.GONE);
            showing = true;
            if(callback != null){
                callback.onShow();
            }
        }

        updateProgress();
        updatePlayButton();

        rootLayout.post(progressUpdater);

        if (timeout != 0) {
            rootLayout.removeCallbacks(hideRunnable);
            rootLayout.postDelayed(hideRunnable, timeout);
        }
    }

    /**
     * Only disables controls, never re-enables them; re-enabling goes through setPlayButtonEnabled
     * or setVideoSeekEnabled.
     */
    public final void updateControlsEnabled(){
        if (mediaPlayer == null) {
            return;
        }

        if(!mediaPlayer.canPause()){
            playButton.setEnabled(false);
        }
        // The seek bar is disabled only when neither direction can be sought.
        if(!mediaPlayer.canSeekBackward() && !mediaPlayer.canSeekForward()){
            videoSeekBar.setEnabled(false);
        }
    }

    public final void updatePlayButton(){
        if (mediaPlayer == null) {
            return;
        }

        if (mediaPlayer.isPlaying()) {
            playButton.setImageResource(R.drawable.m_playback_control_pause);
        }else{
            playButton.setImageResource(R.drawable.m_playback_control_play);
        }
    }

    /**
     * Maps the position to a 0..1000 scale and returns it, or 0 when no player is set or the user
     * is dragging. Example: position 30000 ms of 120000 ms gives progress 250, "00:30" and
     * "02:00".
     */
    public final int updateProgress(){
        int position = 0;
        if (mediaPlayer != null && !videoSeeking) {
            position = mediaPlayer.getCurrentPosition();
            int duration = mediaPlayer.getDuration();
            // A position past the end is treated as 0.
            if (position > duration) {
                position = 0;
            }

            // A zero or negative duration skips the bar update, avoiding a division by zero.
            if (duration > 0) {
                // Done in long because position * 1000 overflows an int once the position passes
                // about 2,147,483 ms.
                long value = (((long) position) * 1000L) / ((long) duration);
                videoSeekBar.setProgress((int) value);
            }

            if(position >= 0){
                currentTimeText.setText(formatTime(position));
            }else{
                currentTimeText.setText("00:00");
            }
            if(duration >= 0){
                totalTimeText.setText(formatTime(duration));
            }else{
                totalTimeText.setText("00:00");
            }
        }
        return position;
    }

    public final void updateVolume(){
        if(voiceSeeking){
            return;
        }
        // The value is a volume step index, matching the bar's maximum set in initVoiceSeekBar.
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        if(volume == 0){
            voiceIcon.setImageResource(R.drawable.open_playback_control_voice_silence);
        }else{
            voiceIcon.setImageResource(R.drawable.open_playback_control_voice);
        }
        voiceSeekBar.setProgress(volume);
    }

    public final Runnable hideRunnable = new Runnable() {
        public void run() {
            hide();
        }
    };

    public void hide(){
        if (showing) {
            rootLayout.removeCallbacks(progressUpdater);
            rootLayout.setVisibility(View.GONE);
            showing = false;
            if(callback != null){
                callback.onHide();
            }
        }
    }

    /**
     * Reposts itself every 500 ms while showing; hide removes the pending post, and the flag stops
     * a run already in progress.
     */
    public final Runnable progressUpdater = new Runnable() {
        public void run() {
            updateProgress();
            updateVolume();
            updatePlayButton();
            if (showing) {
                rootLayout.postDelayed(progressUpdater, 500);
            }
        }
    };

    public final void initViews(){
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating into rootLayout attaches the overlay there, so the lookups below search the
        // inflated views.
        inflater.inflate(R.layout.open_playback_control_layout, rootLayout);

        voiceContainer = rootLayout.findViewById(R.id.playback_control_voice_container);
        backClickRegion = rootLayout.findViewById(R.id.playback_control_back_click_region);
        backClickRegion.setOnClickListener(backClickListener);
        playButton = rootLayout.findViewById(R.id.playback_control_play_button);
        playButton.setOnClickListener(playClickListener);
        currentTimeText = rootLayout.findViewById(R.id.playback_control_current_time_text);
        totalTimeText = rootLayout.findViewById(R.id.playback_control_total_time_text);
        titleText = rootLayout.findViewById(R.id.playback_control_title_text);
        voiceIcon = rootLayout.findViewById(R.id.playback_control_voice_icon);
        voiceIcon.setOnClickListener(voiceClickListener);

        // Both seek bars share the same decoded thumb image
        Bitmap thumbSource = initVoiceSeekBar();
        // Must come after initVoiceSeekBar, which decodes the bitmap and returns it.
        initVideoSeekBar(thumbSource);
    }

    /**
     * Builds a square thumb of side thumbWidth + 2 * thumbRound and scales the image into the
     * inner square, leaving a transparent margin of thumbRound on each side. Example: width 20 and
     * round 4 give a 28x28 bitmap with the image drawn from 4 to 24.
     */
    private Bitmap initVoiceSeekBar(){
        int height = displayMetrics.heightPixels;
        int thumbWidth = getResources().getDimensionPixelOffset(R.dimen.open_playback_control_voice_seekbar_thumb_width);
        int thumbRound = getResources().getDimensionPixelOffset(R.dimen.open_playback_control_voice_seekbar_thumb_round);

        voiceSeekBar = rootLayout.findViewById(R.id.playback_control_voice_seekbar);
        Bitmap source = BitmapFactory.decodeResource(getResources(), R.drawable.open_playback_control_voice_seekbar_thumb);
        Bitmap dest = Bitmap.createBitmap(thumbWidth + thumbRound * 2, thumbWidth + thumbRound * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source,
                new Rect(0, 0, source.getWidth(), source.getHeight()),
                new Rect(thumbRound, thumbRound, dest.getWidth() - thumbRound, dest.getHeight() - thumbRound),
                null);
        Drawable drawable = new BitmapDrawable(getResources(), dest);
        voiceSeekBar.setThumb(drawable);

        voiceSeekBar.setOnSeekBarChangeListener(voiceSeekListener);
        // The bar's maximum is the stream's maximum step, so progress maps one-to-one onto the
        // volume index.
        voiceSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        return source;
    }

    private void initVideoSeekBar(Bitmap source){
        int thumbWidth = getResources().getDimensionPixelOffset(R.dimen.open_playback_control_video_seekbar_thumb_width);
        int thumbRound = getResources().getDimensionPixelOffset(R.dimen.open_playback_control_video_seekbar_thumb_round);

        videoSeekBar = rootLayout.findViewById(R.id.playback_control_video_seekbar);
        Bitmap dest = Bitmap.createBitmap(thumbWidth + thumbRound * 2, thumbWidth + thumbRound * 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(dest);
        canvas.drawBitmap(source,
                new Rect(0, 0, source.getWidth(), source.getHeight()),
                new Rect(thumbRound, thumbRound, dest.getWidth() - thumbRound, dest.getHeight() - thumbRound),
                null);
        Drawable drawable = new BitmapDrawable(getResources(), dest);
        videoSeekBar.setThumb(drawable);
        // Lets the padded thumb extend past the track ends by its transparent margin plus two
        // pixels.
        videoSeekBar.setThumbOffset(thumbRound + 2);
        videoSeekBar.setOnSeekBarChangeListener(videoSeekListener);
        // Progress is in thousandths of the duration, the same scale updateProgress and
        // videoSeekListener use.
        videoSeekBar.setMax(1000);
    }

    /**
     * Negative times show as 00:00, and minutes do not wrap into hours: 3725000 ms is 3725 s,
     * shown as "62:05".
     */
    public final String formatTime(int timeMs){
        int totalSeconds = timeMs < 0 ? 0 : timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = totalSeconds / 60;

        formatBuilder.setLength(0);
        return formatter.format("%02d:%02d", minutes,
                seconds).toString();
    }

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            if(callback != null){
                callback.onBackClick(v);
            }
            // Any click restarts the short auto-hide timer.
            showControls();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            notifyPlayOrPause();
            showControls();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public View.OnClickListener voiceClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // isShown is false if the container or any ancestor is hidden.
            if(voiceContainer.isShown()){
                voiceContainer.setVisibility(View.GONE);
            }else{
                voiceContainer.setVisibility(View.VISIBLE);
                //同步一次数据
                updateVolume();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public SeekBar.OnSeekBarChangeListener voiceSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Ignores programmatic changes so the setProgress in updateVolume does not feed back
            // into setStreamVolume.
            if(!fromUser){
                return;
            }
            // FLAG_SHOW_UI also displays the system volume panel while the user drags.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(), AudioManager.FLAG_SHOW_UI);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            show(TOUCH_HIDE_TIMEOUT);
            voiceSeeking = true;
        }

        @Override
        @SensorsDataInstrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The flag is cleared before updateVolume so the bar and icon resync to the stream's
            // actual volume.
            voiceSeeking = false;
            updateVolume();
            showControls();
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }
    };

    public SeekBar.OnSeekBarChangeListener videoSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (mediaPlayer == null || !fromUser) {
                return;
            }
            // Only previews the target time in the text; the player seeks when the drag ends.
            // Example: duration 600000 ms at progress 250 shows "02:30".
            long newPosition = (((long) mediaPlayer.getDuration()) * ((long) progress)) / 1000L;
            currentTimeText.setText(formatTime((int) newPosition));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // show runs updateProgress before the flag is set, so the bar syncs once more before
            // the drag takes over.
            show(TOUCH_HIDE_TIMEOUT);
            videoSeeking = true;
        }

        @Override
        @SensorsDataInstrumented
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mediaPlayer != null) {
                // Same per-mille conversion as the preview, in long to avoid overflow;
                // onManualSeek fires only when a player exists.
                long position = (((long) seekBar.getProgress()) * ((long) mediaPlayer.getDuration())) / 1000L;
                mediaPlayer.seekTo((int) position);
                if(callback != null){
                    callback.onManualSeek();
                }
            }

            // Cleared before updateProgress so the bar and texts resync to the player's reported
            // position.
            videoSeeking = false;

            updateProgress();
            updatePlayButton();
            showControls();
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }
    };

    /**
     * Play and pause are left to the callback; the icon follows the player state on the next
     * updatePlayButton call.
     */
    public final void notifyPlayOrPause(){
        if(callback != null){
            callback.onPlayOrPauseClick();
        }
    }

    public final Resources getResources(){
        return context.getResources();
    }

    /**
     * Receives the overlay's visibility changes and user actions; the presenter never changes
     * playback itself except through seekTo.
     */
    public interface Callback{
        void onHide();
        void onShow();
        void onManualSeek();
        void onPlayOrPauseClick();
        void onShareClick();
        void onBackClick(View view);
    }

    @Override
    public void displayShow() {
        // Uses the same short auto-hide delay as showControls.
        show(DEFAULT_HIDE_TIMEOUT);
    }

    @Override
    public void displayHide() {
        hide();
    }

    @Override
    public boolean isDisplayShow() {
        // Same value as isVisible.
        return this.showing;
    }
}
