/*
 * Drives the on-screen controls of a video player. It inflates the control layout into a
 * caller-supplied container, wires the click and seek listeners, and mirrors playback position,
 * volume and download state into those views. The constructor stores muted and savedVolume before
 * initViews runs, because initViews reads them. show posts updateRunnable, which polls the
 * MediaPlayerControl every 500 ms while shown is true; hideRunnable closes the bars after a
 * timeout, and hide stops the polling. User actions go to a Callback, downloads go through
 * VideoDownloadManager, and bindVideo must run before any handler that reads video.
 */
package com.cyvonex.player.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.app.permissions.iinterface.OnRequestPermissionResult;
import com.cyvonex.filedownload.DownloadStatus;
import com.cyvonex.filedownload.VideoDownloadManager;
import com.cyvonex.filedownload.VideoDownloadTask;
import com.cyvonex.filedownload.listener.VideoDownloadListener;
import com.cyvonex.player.R;
import com.cyvonex.player.bean.VideoBean;
import com.cyvonex.app.playback.iinterface.IDisplay;

import app.nav.RouterManager;
import app.permission2.PermissionHelper;
import analytics3.ClickTracker;
import tracking.ClickTrackEvent;

import network.NetworkUtils;

import ui.DialogHelper;
import ui.DensityUtils;
import ui.ToastUtils;

import java.util.Formatter;
import java.util.Locale;

/**
 * 视频播放器的控制表现层
 */
public class PlayerControlPresenter implements IDisplay {

    /**
     * Download states kept in downloadStatus and passed to updateDownloadState; any other value
     * makes updateDownloadState hide the download text.
     */
    public static final int STATUS_DOWNLOAD_UNDOWNLOAD = 0;
    public static final int STATUS_DOWNLOAD_DOWNLOADING = 1;
    public static final int STATUS_DOWNLOAD_COMPLETE = 2;

    /**
     * 控制栏自动隐藏的时长
     */
    public static final int AUTO_HIDE_TIMEOUT = 5000;

    /**
     * Shows the playback position, or a preview of the seek target while the progress bar is being
     * dragged.
     */
    public TextView currentTimeText;
    /**
     * 视频总时长文本
     */
    public TextView totalTimeText;
    /**
     * 视频播放控制View的头部以及底部布局
     */
    public View headLayout, bottomLayout;

    /**
     * 视频控制栏容器
     */
    public RelativeLayout parentLayout = null;
    public TextView titleText;
    public Callback callback;
    /**
     * 全屏切换图标
     */
    public ImageView fullscreenIcon;
    /**
     * 点击视频切换播放图标
     */
    public ImageView playButton;
    /**
     * 返回点击区域
     */
    public View backClickRegion;
    /**
     * 回放按钮布局
     */
    public RelativeLayout replayLayout;
    /**
     * 音量控制容器布局
     */
    public RelativeLayout voiceContainer;
    /**
     * 音量调节图标
     */
    public ImageView voiceIcon;
    /**
     * 音量调节seekbar
     */
    public VerticalSeekBar voiceSeekBar;
    /**
     * 视频进度条
     */
    public SeekBar videoSeekBar;

    /**
     * Every volume read and write here targets STREAM_MUSIC, so the voice seek bar moves the
     * device's media volume, not a player-local gain.
     */
    public AudioManager audioManager;
    public Context context;
    /**
     * Stays null until setMediaControl is called; updateProgress, updatePlayButton and
     * updateEnabledState do nothing while it is null.
     */
    public MediaController.MediaPlayerControl mediaControl;
    /**
     * Reused buffer behind formatter; formatTime clears it before each format, so one pair of
     * objects serves every time string.
     */
    public StringBuilder formatBuilder;
    public Formatter formatter;
    /**
     * 是否拖动视频进度条
     */
    public boolean seekDragging;
    /**
     * 当前视频数据
     */
    public VideoBean video;
    /**
     * 展示控制UI
     */
    public boolean shown;
    /**
     * 拖动音量调节条
     */
    public boolean voiceDragging;
    /**
     * 控制栏缓存文本
     */
    public TextView downloadText;
    /**
     * Label text taken from the layout in initViews, restored when the state returns to not
     * downloaded.
     */
    private CharSequence defaultDownloadText;
    /**
     * Read by the download text's click handler: only STATUS_DOWNLOAD_UNDOWNLOAD leads to a
     * permission request and download.
     */
    public int downloadStatus;
    /**
     * 判断是否直播 直播展示播放进度栏
     */
    public boolean liveMode = false;
    /**
     * Registered in bindVideo and removed in unregisterListener; it turns manager task-state
     * changes into label updates for the bound video.
     */
    public VideoDownloadListener downloadListener = new VideoDownloadListener() {
        @Override
        public void onProgress(VideoDownloadTask task) {

        }

        @Override
        public void onStateChanged(VideoDownloadTask task) {
            // Matches tasks by URL suffix, so a task whose URL ends with the bound video's URL
            // counts as this video.
            if (task.getUrl().endsWith(video.getUrl())) {
                // 状态5为下载完成
                if (task.getState() == DownloadStatus.COMPLETED) {
                    // Any state other than COMPLETED, EXPIRED included, shows as downloading here,
                    // while bindVideo maps EXPIRED to not downloaded.
                    updateDownloadState(STATUS_DOWNLOAD_COMPLETE);
                } else {
                    updateDownloadState(STATUS_DOWNLOAD_DOWNLOADING);
                }
            }
        }
    };

    /**
     * @param muted       播放器是否静音
     * @param savedVolume 静音保存的当前音量，用户点击时恢复
     */
    public PlayerControlPresenter(Activity activity, RelativeLayout topParent, boolean muted, int savedVolume) {
        // The Activity is kept as the Context; showCacheDialog later casts it back to Activity.
        context = activity;
        parentLayout = topParent;
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);

        // Must be set before initViews, which mutes the stream when muted is true.
        this.muted = muted;
        this.savedVolume = savedVolume;

        initViews();
        formatBuilder = new StringBuilder();
        // Uses the default locale, so the digits in formatTime follow the device's locale.
        formatter = new Formatter(formatBuilder, Locale.getDefault());
    }

    public final Resources getResources() {
        return context.getResources();
    }

    /**
     * Resets the drag and shown flags and hides the whole container; show() alone only toggles the
     * head and bottom bars inside it.
     */
    @Override
    public void displayInit() {
        seekDragging = false;
        shown = false;
        voiceDragging = false;
        parentLayout.setVisibility(View.GONE);
    }

    @Override
    public void displayShow() {
        showAutoHide();
    }

    @Override
    public void displayHide() {
        hide();
    }

    @Override
    public boolean isDisplayShow() {
        return shown;
    }

    /**
     * A timeout of 0 leaves the bars up until hide is called; any other value restarts the
     * auto-hide timer. Example: show(5000) called twice 3 s apart hides 5 s after the second call,
     * because the earlier hideRunnable is removed first.
     */
    public void show(int timeout) {
        // First-time display only: refresh which controls are enabled, show both bars, keep the
        // volume panel closed and notify the callback once.
        if (!shown) {
            updateEnabledState();

            headLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            voiceContainer.setVisibility(View.GONE);
            shown = true;

            if (callback != null) {
                callback.onShow();
            }
        }
        // Runs on every call, even when already shown, so the bars reflect the current position
        // and play state at once.
        updateProgress();
        updatePlayButton();
        // Starts the 500 ms polling loop in updateRunnable, which keeps reposting itself while
        // shown stays true.
        parentLayout.post(updateRunnable);

        if (timeout != 0) {
            parentLayout.removeCallbacks(hideRunnable);
            parentLayout.postDelayed(hideRunnable, timeout);
        }

    }

    public boolean isShowing() {
        return shown;
    }

    /**
     * The first child of replayLayout is cast to ImageView; true picks the replay icon and false
     * the play icon. setStopped passes completed here.
     */
    public void showReplay(boolean serverData) {
        replayLayout.setVisibility(View.VISIBLE);
        if (serverData) {
            ((ImageView) replayLayout.getChildAt(0)).setImageResource(R.drawable.m_video_player_control_replay);
        } else {
            ((ImageView) replayLayout.getChildAt(0)).setImageResource(R.drawable.m_video_player_control_play);
        }
    }

    /**
     * 将当前视频添加缓存列表
     */
    public final void startDownload() {
        // On a mobile network with mobile downloads not allowed, the dialog replaces the toast,
        // but the task below is still queued in both cases.
        if (NetworkUtils.isMobileNetwork(context) && !VideoDownloadManager.getInstance().isMobileAllowed()) {
            showCacheDialog();
        } else {
            Toast.makeText(context, "已加入缓存列表", Toast.LENGTH_SHORT).show();
        }

        // The constructor's other two values are the save path and the file id; cover and title have setters.
        VideoDownloadTask task = new VideoDownloadTask(video.getUrl(), null, null);
        task.setImgUrl(video.getCoverUrl());
        task.setTitle(video.getTitle());
        // The task is handed to the manager and the label switches to downloading at once, before
        // any state event comes back through downloadListener.
        VideoDownloadManager.getInstance().startAfterLogin(task);
        updateDownloadState(STATUS_DOWNLOAD_DOWNLOADING);

        // Two separate click events are recorded for the same download action.
        ClickTracker.track(context, new ClickTracker.ClickEvent("parent_app_video_player_download_click"));

        ClickTrackEvent.Builder.create("parent_app_click_nativeplay_button_cache").put("$url", video.getUrl()).build().track(context);

    }

    public void setCallback(Callback listener) {
        callback = listener;
    }

    /**
     * Stores the state and redraws the label; setBounds is required because setCompoundDrawables,
     * unlike the intrinsic-bounds variant, draws nothing without bounds.
     */
    public void updateDownloadState(int state) {
        downloadStatus = state;
        Drawable drawableLeft;
        if (state == STATUS_DOWNLOAD_UNDOWNLOAD) {
            drawableLeft = getResources().getDrawable(R.drawable.m_video_player_download);
            drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
            downloadText.setCompoundDrawables(drawableLeft, null, null, null);
            downloadText.setText(defaultDownloadText);
        } else if (state == STATUS_DOWNLOAD_DOWNLOADING) {
            drawableLeft = getResources().getDrawable(R.drawable.m_video_player_download);
            drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
            downloadText.setCompoundDrawables(drawableLeft, null, null, null);
            downloadText.setCompoundDrawablePadding(DensityUtils.dip2px(context, 6.0f));
            downloadText.setText("正在下载");

        } else if (state == STATUS_DOWNLOAD_COMPLETE) {
            drawableLeft = getResources().getDrawable(R.drawable.m_video_player_download_finished);
            drawableLeft.setBounds(0, 0, drawableLeft.getIntrinsicWidth(), drawableLeft.getIntrinsicHeight());
            downloadText.setCompoundDrawables(drawableLeft, null, null, null);
            downloadText.setText("已下载");
            downloadText.setCompoundDrawablePadding(DensityUtils.dip2px(context, 6.0f));
        } else {
            // Unknown state values hide the download label entirely.
            downloadText.setVisibility(View.GONE);
        }
    }

    public void setFullscreenIcon(int fullscreenIcon) {
        this.fullscreenIcon.setImageResource(fullscreenIcon);
    }

    public void setLiveMode(boolean mode) {
        liveMode = mode;
    }

    public void setSeekEnabled(boolean enabled) {
        videoSeekBar.setEnabled(enabled);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Refreshes the play icon at once so it matches the new control's playing state.
     */
    public void setMediaControl(MediaController.MediaPlayerControl mediaControl) {
        this.mediaControl = mediaControl;
        updatePlayButton();
    }

    public void onCustomClick(View view) {

    }

    /**
     * Polls position, volume and play state every 500 ms; hide removes it, and the shown check
     * ends the loop if shown turns false between runs.
     */
    public final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            updateVoiceState();
            updatePlayButton();
            if (shown) {
                parentLayout.postDelayed(updateRunnable, 500);
            }
        }
    };

    /**
     * 设置播放按钮是否可用
     */
    public void setPlayEnabled(boolean enabled) {
        playButton.setEnabled(enabled);
    }

    /**
     * Must be called before the click handlers that read video. Videos that cannot be downloaded
     * hide the label and return early, so no listener is registered and the download state is not
     * set.
     */
    public void bindVideo(VideoBean video) {
        this.video = video;
        if (!video.isCanDownload()) {
            downloadText.setVisibility(View.GONE);
            return;
        } else {
            downloadText.setVisibility(View.VISIBLE);
            downloadText.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    // Clicks do nothing while downloading or after completion; only the
                    // not-downloaded state leads to a permission request, then startDownload.
                    if (downloadStatus == STATUS_DOWNLOAD_COMPLETE) {
                        // do nothing

                    } else if (downloadStatus == STATUS_DOWNLOAD_DOWNLOADING) {
                        // do nothing

                    } else if (downloadStatus == STATUS_DOWNLOAD_UNDOWNLOAD) {
                        requestStoragePermission();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
        }

        // Sets the initial label from the manager: no task means not downloaded, COMPLETED means
        // done, EXPIRED counts as not downloaded, and any other state shows as downloading.
        if (!VideoDownloadManager.getInstance().hasTask(video.getUrl())) {
            updateDownloadState(STATUS_DOWNLOAD_UNDOWNLOAD);
        } else {
            int state = VideoDownloadManager.getInstance().getTaskState(video.getUrl());
            // 状态5为下载完成，状态10视为未下载
            if (state == DownloadStatus.COMPLETED) {
                updateDownloadState(STATUS_DOWNLOAD_COMPLETE);
            } else if (state == DownloadStatus.EXPIRED) {
                updateDownloadState(STATUS_DOWNLOAD_UNDOWNLOAD);
            } else {
                updateDownloadState(STATUS_DOWNLOAD_DOWNLOADING);
            }
        }
        // Pair with unregisterListener so the manager stops calling back into this presenter.
        VideoDownloadManager.getInstance().addListener(downloadListener);
    }

    /**
     * 恢复静音播放
     */
    public void restoreVolume() {
        // Only a muted player gets savedVolume written back and the callback told; otherwise the
        // method just refreshes the volume icon.
        if (muted) {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
            if (callback != null) {
                callback.onVoiceOpen();
            }
            muted = false;
        }
        updateVoiceState();
    }

    public void unregisterListener() {
        VideoDownloadManager.getInstance().removeListener(downloadListener);
    }

    /**
     * Skipped while the user drags the volume bar, so the 500 ms poll does not pull the thumb away
     * from the finger.
     */
    public final void updateVoiceState() {
        if (voiceDragging) {
            return;
        }
        int volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Zero volume shows the silence icon; any other level shows the normal one.
        if (volume == 0) {
            voiceIcon.setImageResource(R.drawable.m_video_player_control_voice_silence);
        } else {
            voiceIcon.setImageResource(R.drawable.m_video_player_control_voice);
        }
        voiceSeekBar.setProgress(volume);
    }

    /**
     * 视频播放器布局文件
     */
    public final void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates straight into parentLayout, so all the findViewById lookups below search inside
        // that container.
        inflater.inflate(R.layout.m_video_player_layout_video_control, parentLayout);
        headLayout = parentLayout.findViewById(R.id.video_control_head_layout);
        bottomLayout = parentLayout.findViewById(R.id.video_control_bottom_layout);
        backClickRegion = parentLayout.findViewById(R.id.video_control_back_click_region);
        backClickRegion.setOnClickListener(backClickListener);
        playButton = (ImageView) parentLayout.findViewById(R.id.video_control_play_button);
        playButton.setOnClickListener(playClickListener);
        currentTimeText = (TextView) parentLayout.findViewById(R.id.video_control_current_time_text);
        totalTimeText = (TextView) parentLayout.findViewById(R.id.video_control_total_time_text);
        titleText = (TextView) parentLayout.findViewById(R.id.video_control_title_text);
        fullscreenIcon = (ImageView) parentLayout.findViewById(R.id.control_fullscreen_icon);
        fullscreenIcon.setOnClickListener(fullscreenClickListener);
        replayLayout = (RelativeLayout) parentLayout.findViewById(R.id.replay_control_play_button);
        replayLayout.setOnClickListener(replayClickListener);
        voiceContainer = (RelativeLayout) parentLayout.findViewById(R.id.voice_control_container);
        voiceIcon = (ImageView) parentLayout.findViewById(R.id.video_control_voice_icon);
        voiceIcon.setOnClickListener(voiceClickListener);

        // The volume thumb bitmap is thumbSize plus extra on every side. Example: thumbSize 30 px
        // and extra 6 px give a 42×42 bitmap with the image scaled into the inner 30×30 square.
        int thumbSize = getResources().getDimensionPixelOffset(R.dimen.m_video_player_control_voice_seekbar_thumb_width);
        int extra = getResources().getDimensionPixelOffset(R.dimen.m_video_player_control_voice_seekbar_thumb_round);
        voiceSeekBar = (VerticalSeekBar) parentLayout.findViewById(R.id.voice_control_seekbar);
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.m_video_player_control_voice_seekbar_thumb);
        Bitmap newBitmap = Bitmap.createBitmap(thumbSize + 2 * extra, thumbSize + 2 * extra, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(extra, extra, newBitmap.getWidth() - extra, newBitmap.getHeight() - extra), null);

        Drawable drawable = new BitmapDrawable(getResources(), newBitmap);
        voiceSeekBar.setThumb(drawable);
        voiceSeekBar.setOnSeekBarChangeListener(voiceSeekListener);
        // Thumb offset is extra minus 2 px, trimming most of the transparent margin so the thumb
        // lines up with the track ends.
        voiceSeekBar.setThumbOffset(extra - 2);

        // The bar's range equals the stream's maximum level, so progress values are written to the
        // AudioManager directly as volume steps.
        voiceSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A muted start or a zero volume forces the stream to 0 and shows the silence icon, so the
        // icon and the real level agree.
        if (!muted && curVolume != 0) {
            voiceIcon.setImageResource(R.drawable.m_video_player_control_voice);
        } else {
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            voiceIcon.setImageResource(R.drawable.m_video_player_control_voice_silence);
        }

        // The progress thumb reuses the bitmap decoded for the volume thumb and redraws it with
        // the video bar's size and margin.
        thumbSize = getResources().getDimensionPixelOffset(R.dimen.m_video_player_control_video_seekbar_thumb_width);
        extra = getResources().getDimensionPixelOffset(R.dimen.m_video_player_control_video_seekbar_thumb_round);
        videoSeekBar = (SeekBar) parentLayout.findViewById(R.id.video_control_video_seekbar);
        newBitmap = Bitmap.createBitmap(thumbSize + 2 * extra, thumbSize + 2 * extra, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(newBitmap);
        canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(extra, extra, newBitmap.getWidth() - extra, newBitmap.getHeight() - extra), null);
        drawable = new BitmapDrawable(getResources(), newBitmap);
        videoSeekBar.setThumb(drawable);
        videoSeekBar.setThumbOffset(extra + 2);
        videoSeekBar.setOnSeekBarChangeListener(progressSeekListener);
        // Progress runs 0–1000, a per-mille fraction of the duration that updateProgress and
        // progressSeekListener both rely on.
        videoSeekBar.setMax(1000);

        downloadText = (TextView) parentLayout.findViewById(R.id.video_control_download_txt);
        // Captured after inflation so updateDownloadState can restore the layout's original label.
        defaultDownloadText = downloadText.getText();
    }

    /**
     * 定时隐藏控制栏
     */
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * 移除update的回调，更新控制UI
     */
    public void hide() {
        // Returns early when already hidden, so onHide fires once for each show.
        if (!shown) {
            return;
        }
        parentLayout.removeCallbacks(updateRunnable);
        headLayout.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
        voiceContainer.setVisibility(View.GONE);

        shown = false;
        if (callback != null) {
            callback.onHide();
        }
    }

    /**
     * 更新播放状态
     */
    public final void updateEnabledState() {
        // Only ever disables: a control that can't pause loses the play button, and one that can
        // seek neither way loses the progress bar; nothing here enables them again.
        if (mediaControl == null) {
            return;
        }
        if (!mediaControl.canPause()) {
            playButton.setEnabled(false);
        }
        if (!mediaControl.canSeekBackward() && !mediaControl.canSeekForward()) {
            videoSeekBar.setEnabled(false);
        }
    }

    public void showAutoHide() {
        show(AUTO_HIDE_TIMEOUT);
    }

    /**
     * 播放按钮点击监听
     */
    public View.OnClickListener playClickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // Offline taps show a network error toast and leave the replay layout and bars
            // unchanged.
            if (NetworkUtils.isNetworkConnected(context)) {
                if (callback != null) {
                    callback.onPlayBtnClick();
                }
                replayLayout.setVisibility(View.GONE);
                showAutoHide();
            } else {
                ToastUtils.showToast(context, getResources().getString(R.string.m_video_player_network_error));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(android.view.View v) {
            // Tracking and the back callback both need a callback; the event reads video, so
            // bindVideo must have run.
            if (callback != null) {
                ClickTrackEvent.Builder.create("parent_app_click_nativeplay_button_close")
                        .put("content_title", video.isLandscape() ? getResources().getString(R.string.m_video_player_landspace) : getResources().getString(R.string.m_video_player_portrait))
                        .put("$url", video.getUrl())
                        .build()
                        .track(context);
                callback.onBackClick(v);
            }
            showAutoHide();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public View.OnClickListener fullscreenClickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {

            // Without a callback the click is only recorded; the bars are not re-shown.
            if (callback == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            ClickTrackEvent.Builder.create("parent_app_click_nativeplay_button_switch").put("$url", video.getUrl()).build().track(context);
            // Toggles orientation from the video's flag: a landscape video asks the callback for
            // portrait, otherwise for landscape.
            if (video.isLandscape()) {
                callback.onPortrait();
            } else {
                callback.onLandscape();
            }
            showAutoHide();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    public View.OnClickListener voiceClickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // Tapping the icon while the volume panel is open closes it; otherwise it unmutes to
            // savedVolume if needed, notifies the callback and opens the panel.
            if (voiceContainer.isShown()) {
                voiceContainer.setVisibility(View.GONE);
            } else {
                if (muted) {
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, savedVolume, 0);
                }
                muted = false;

                if (callback != null) {
                    callback.onVoiceOpen();
                }
                voiceContainer.setVisibility(View.VISIBLE);
                updateVoiceState();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };
    public SeekBar.OnSeekBarChangeListener voiceSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only finger drags change the volume; programmatic setProgress from updateVoiceState
            // must not write back to the AudioManager.
            if (!fromUser) {
                return;
            }
            // FLAG_SHOW_UI also brings up the system volume indicator.
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(), AudioManager.FLAG_SHOW_UI);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Keeps the bars up for SEEK_HOLD_TIMEOUT during the drag and marks dragging so
            // polling leaves the thumb alone.
            show(SEEK_HOLD_TIMEOUT);
            voiceDragging = true;
        }

        @SensorsDataInstrumented
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Clears the drag flag before refreshing, because updateVoiceState returns early while
            // it is set.
            voiceDragging = false;
            updateVoiceState();

            showAutoHide();
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }
    };

    /**
     * 10 × 60 × 1000 = 600000 ms, ten minutes, the hide delay used while a seek bar is held.
     */
    public static final int SEEK_HOLD_TIMEOUT = 10 * 60 * 1000;

    public View.OnClickListener replayClickListener = new View.OnClickListener() {
        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            // Replay needs a network connection; offline taps show a toast and keep the replay
            // layout visible.
            if (NetworkUtils.isNetworkConnected(context)) {
                if (callback != null) {
                    callback.onPlayBtnClick();
                    ClickTrackEvent.Builder.create("parent_app_click_nativeplay_button_replay")
                            .put("content_title", video.isLandscape() ? getResources().getString(R.string.m_video_player_landspace) : getResources().getString(R.string.m_video_player_portrait))
                            .put("$url", video.getUrl()).build().track(context);
                }
                // Hides the replay layout even when no callback is set.
                v.setVisibility(View.GONE);
            } else {
                ToastUtils.showToast(context, getResources().getString(R.string.m_video_player_network_error));
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    /**
     * 控制栏设置seekbar对video进行进度控制
     */
    public SeekBar.OnSeekBarChangeListener progressSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // While dragging, only the time text previews the target position; the actual seek
            // waits for release.
            if (mediaControl == null || !fromUser) {
                return;
            }
            // Cast to long before multiplying so duration × progress can't overflow int. Example:
            // duration 200000 ms at progress 250 gives 50000 ms, shown as 00:50.
            long newposition = (long) mediaControl.getDuration() * progress / 1000;
            currentTimeText.setText(formatTime((int) newposition));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            show(SEEK_HOLD_TIMEOUT);
            seekDragging = true;
        }

        @SensorsDataInstrumented
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Seeks once, on release, using the same per-mille conversion as the preview; without
            // a media control only the UI is refreshed.
            if (mediaControl != null) {
                long duration = mediaControl.getDuration();
                long progress = seekBar.getProgress();
                long newposition = (duration * progress) / 1000;
                mediaControl.seekTo((int) newposition);

                if (callback != null) {
                    callback.onManualSeek();
                }
            }

            // Clears seekDragging before updateProgress, which returns early while it is set.
            seekDragging = false;
            updateProgress();
            updatePlayButton();
            showAutoHide();
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }
    };

    /**
     * seekbar显示当前播放时间
     *
     * @return 当前播放位置
     */
    public final int updateProgress() {
        // Returns 0 with no media control or during a drag, so a dragged thumb isn't overwritten.
        if (mediaControl == null || seekDragging) {
            return 0;
        }

        int position = mediaControl.getCurrentPosition();
        int duration = mediaControl.getDuration();

        // Live mode shows the duration as the current time and sets progress to the duration,
        // which the seek bar clamps to its max of 1000.
        if (liveMode) {
            currentTimeText.setText(formatTime(duration));
            videoSeekBar.setProgress(duration);
            return 0;
        }

        // A position past the duration is treated as 0.
        if (position > duration) {
            position = 0;
        }

        if (duration > 0) {
            // use long to avoid overflow
            long pos = 1000L * position / duration;
            videoSeekBar.setProgress((int) pos);

        }
        // Negative position or duration shows the --:-- placeholder instead of a time.
        if (position >= 0) {
            currentTimeText.setText(formatTime(position));
        } else {
            currentTimeText.setText("--:--");
        }
        if (duration >= 0) {
            totalTimeText.setText(formatTime(duration));
        } else {
            totalTimeText.setText("--:--");
        }
        return position;
    }

    public final String formatTime(int timeMs) {
        // Negative input counts as 0, and minutes are not wrapped into hours. Examples: 125000 ms
        // gives 02:05; 3725000 ms gives 3725 s, shown as 62:05.
        int totalSeconds = timeMs < 0 ? 0 : timeMs / 1000;
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60);
        // Clears the shared builder so earlier results do not stay in front of the new text.
        formatBuilder.setLength(0);
        return formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * 更新播放按钮状态
     */
    public final void updatePlayButton() {
        if (mediaControl == null) {
            return;
        }

        // A playing video hides the replay layout and shows the pause icon; otherwise only the
        // icon changes to play.
        if (mediaControl.isPlaying()) {
            replayLayout.setVisibility(View.GONE);
            playButton.setImageResource(R.drawable.m_video_player_control_pause);
        } else {
            playButton.setImageResource(R.drawable.m_video_player_control_play);
        }
    }

    /**
     * Assigned in the constructor: savedVolume is the level restored on unmute, and muted is
     * cleared once the volume has been restored.
     */
    public int savedVolume;
    public boolean muted;

    /**
     * 播放器可见以及点击切换的回调
     */
    public interface Callback {

        void onPlayBtnClick();

        void onShow();

        void onHide();

        void onManualSeek();

        void onVoiceSilence();

        void onVoiceOpen();

        void onBackClick(View view);

        void onLandscape();

        void onPortrait();
    }

    /**
     * 权限控制
     */
    public final void requestStoragePermission() {
        String[] permissions;
        // READ_EXTERNAL_STORAGE was added in API 16 (JELLY_BEAN), so older devices ask only for
        // write access.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
        } else {
            permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        }
        PermissionHelper.requestPermissions(context, permissions, new OnRequestPermissionResult() {
            @Override
            public void onPermissionRequestNeverAskAgain() {
                Toast.makeText(context, "缓存视频需要外部存储读写权限，请到系统设置中进行开启~", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPermissionRequestDenied() {
                Toast.makeText(context, "缓存视频需要外部存储读写权限，请打开权限后重试", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onPermissionRequestSuccess() {
                // startDownload runs only after the grant; denial and never-ask-again just show a
                // toast.
                startDownload();
            }
        });
    }

    public final void showCacheDialog() {
        // The cast works because the constructor stored an Activity as context. Both buttons leave
        // the already queued task in place; the first opens the settings route.
        DialogHelper.showDialog((Activity) context,
                "成功添加缓存列表, 运营商网络下已为您自动暂停, 如仍需缓存可在[设置]中开启",
                "去设置", new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RouterManager.getInstance().buildPostcard("/app/settings").navigation(context);

                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, "只在WIFI时缓存", new DialogInterface.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(context, "已加入缓存列表, 将在WIFI下缓存", Toast.LENGTH_SHORT).show();

                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
    }
    /**
     * 是否已播放完成，播放停止时决定重播按钮的图标
     */
    public boolean completed;

    /**
     * Takes a value on the 0–1000 scale set in initViews, not milliseconds.
     */
    public void setProgress(int position) {
        videoSeekBar.setProgress(position);
    }

    /**
     * Resets the bar and the time text to 00:00 without touching the total-time text.
     */
    public void resetProgress() {
        videoSeekBar.setProgress(0);
        currentTimeText.setText(formatTime(0));
    }

    /**
     * Sets the icon directly, without reading mediaControl as updatePlayButton does; the next poll
     * can overwrite it.
     */
    public void setPlaying(boolean playing) {
        playButton.setImageResource(playing ? R.drawable.m_video_player_control_pause : R.drawable.m_video_player_control_play);
    }

    /**
     * Read only when setStopped(true) chooses the replay layout's icon, so set it before stopping.
     */
    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    /**
     * 播放停止（出错或播完）时显示重播按钮
     */
    public void setStopped(boolean stopped) {
        // Stopped shows the replay layout with the replay icon when completed is true and the play
        // icon otherwise; not stopped hides it.
        if (stopped) {
            showReplay(completed);
        } else {
            replayLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载中隐藏播放按钮，加载完成后显示
     *
     * @param hidden true once the loading view is hidden (loading ended), false while it shows
     */
    public void setLoadingHidden(boolean hidden) {
        // INVISIBLE rather than GONE keeps the button's space in the layout while loading, so
        // nearby views do not shift.
        playButton.setVisibility(hidden ? View.VISIBLE : View.INVISIBLE);
    }
}
