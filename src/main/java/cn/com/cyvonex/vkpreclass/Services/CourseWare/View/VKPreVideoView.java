/*
 * A video player view built on the GSY standard player that adds an in-player volume slider and
 * reports once when playback of a video passes 80 percent. init finds the custom widgets, routes
 * the volume switch to onClick, registers this view as its own progress listener, and then calls
 * initVolume. The slider and the volume broadcast receiver share the AudioManager in am, so
 * changes made in either place keep the slider and the system music-stream volume in step. Every
 * "clear" UI state also hides the volume panel. The receiver is unregistered on both detach and
 * release.
 */
package cn.com.cyvonex.vkpreclass.Services.CourseWare.View;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import cn.com.cyvonex.vkpreclass.R;
import cn.com.cyvonex.vkpreclass.Services.CourseWare.Presenter.IVKPreCourseWarePresenter;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class VKPreVideoView extends StandardGSYVideoPlayer implements GSYVideoProgressListener {

    private IVKPreCourseWarePresenter presenter;
    private String videoId;
    /**
     * True while the 80 percent report is still owed. setUp sets it, and onProgress clears it
     * before calling the presenter, so onVideoComplete fires at most once per setUp.
     */
    private boolean isReceiveStone;

    private LinearLayout ll_volume_control, layout_bottom;
    private SeekBar sb_volume_control;
    private ImageView iv_volume_switch;
    /**
     * Set in initVolume and read by both the slider listener and VolumeReceiver.
     */
    private AudioManager am;
    private VolumeReceiver mVolumeReceiver;

    public VKPreVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VKPreVideoView(Context context, IVKPreCourseWarePresenter presenter) {
        super(context);
        this.presenter = presenter;
    }


    /**
     * Must run after init has found sb_volume_control. The slider range is 0 to the music stream's
     * maximum, so a maximum of 15 and a current volume of 7 put the thumb at 7 of 15.
     */
    private void initVolume() {
        mVolumeReceiver = new VolumeReceiver();
        //注册广播接收系统音量变化
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.media.VOLUME_CHANGED_ACTION");
        getContext().registerReceiver(mVolumeReceiver, filter);

        //获取音量管理器
        am = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        //获取系统最大音量
        int maxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //音量设置最大值
        sb_volume_control.setMax(maxVolume);
        //获取当前的音量
        int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        sb_volume_control.setProgress(currentVolume);

        //监听音量变化
        sb_volume_control.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The volume is applied only when the touch is released, not while dragging. Flag
                // 0 sets the volume without showing the system volume UI.
                am.setStreamVolume(AudioManager.STREAM_MUSIC, seekBar.getProgress(), 0);
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
    }

    /**
     * Moves the slider when the volume changes elsewhere, for example from the hardware keys.
     * setProgress here does not write the volume back, because the listener only acts in
     * onStopTrackingTouch.
     */
    public class VolumeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
                int currentVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
                sb_volume_control.setProgress(currentVolume);
            }
        }
    }

    /**
     * Left empty so the base player's hide-all step hides none of the widgets.
     */
    @Override
    public void hideAllWidget() {
    }

    /**
     * Each clear-state override keeps the base behaviour and also hides the volume panel.
     */
    @Override
    public void changeUiToClear() {
        super.changeUiToClear();
        ll_volume_control.setVisibility(GONE);
    }

    @Override
    public void changeUiToCompleteClear() {
        super.changeUiToCompleteClear();
        ll_volume_control.setVisibility(GONE);
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
        ll_volume_control.setVisibility(GONE);
    }

    @Override
    public void changeUiToPlayingBufferingClear() {
        super.changeUiToPlayingBufferingClear();
        ll_volume_control.setVisibility(GONE);
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        ll_volume_control.setVisibility(GONE);
    }

    @Override
    public void changeUiToPrepareingClear() {
        super.changeUiToPrepareingClear();
        ll_volume_control.setVisibility(GONE);
    }

    /**
     * Left empty so the base auto-hide timer never starts from here. The bottom bar is shown and
     * hidden through showControlView and hideControlView instead.
     */
    @Override
    public void startDismissControlViewTimer() {
    }

    /**
     * Double-tap gestures do nothing in this view.
     */
    @Override
    public void touchDoubleUp() {
    }

    /**
     * The findViewById calls must come before initVolume, which uses sb_volume_control.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        ll_volume_control = (LinearLayout) findViewById(R.id.ll_volume_control);
        sb_volume_control = (SeekBar) findViewById(R.id.sb_volume_control);
        iv_volume_switch = (ImageView) findViewById(R.id.iv_volume_switch);
        layout_bottom = (LinearLayout) findViewById(R.id.layout_bottom);
        iv_volume_switch.setOnClickListener(this);

        setGSYVideoProgressListener(this);
        initVolume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.vk_pre_video_layout;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        // Clicking the volume switch toggles the volume panel. Other ids are handled only by
        // super.onClick.
        if (id == R.id.iv_volume_switch) {
            if (ll_volume_control.getVisibility() == VISIBLE) {
                ll_volume_control.setVisibility(GONE);
            } else {
                ll_volume_control.setVisibility(VISIBLE);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 外部播放控件时，单独使用
     */
    public boolean setUp(String url, String videoId, boolean isReceiveStone) {
        this.videoId = videoId;
        this.isReceiveStone = isReceiveStone;
        return super.setUp(url, true, "");
    }

    public void showControlView() {
        layout_bottom.setVisibility(VISIBLE);
    }

    public void hideControlView() {
        layout_bottom.setVisibility(GONE);
        ll_volume_control.setVisibility(GONE);
    }

    /**
     * progress is a percentage. With the flag set, a tick at 80 does nothing and a tick at 81
     * reports once. The flag is cleared before the call so that later ticks cannot report again.
     */
    @Override
    public void onProgress(int progress, int secProgress, int currentPosition, int duration) {
        if (isReceiveStone) {
            if (progress > 80) {
                isReceiveStone = false;
                presenter.onVideoComplete(videoId);
            }
        }
    }

    /**
     * A playing state shows the pause icon, an error state shows the library's error selector, and
     * every other state shows the play icon.
     */
    @Override
    public void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.vk_pre_pause);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(com.shuyu.gsyvideoplayer.R.drawable.video_click_error_selector);
            } else {
                imageView.setImageResource(R.drawable.vk_pre_play);
            }
        }
    }

    /**
     * Detach and release can both run. Unregistering a receiver a second time throws
     * IllegalArgumentException, which the empty catch swallows.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            getContext().unregisterReceiver(mVolumeReceiver);
        } catch (Exception e) {
        }
    }

    @Override
    public void release() {
        super.release();
        try {
            getContext().unregisterReceiver(mVolumeReceiver);
        } catch (Exception e) {
        }
    }
}
