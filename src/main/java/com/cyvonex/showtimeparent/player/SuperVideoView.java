/*
 * Compound player view that inflates ust_video_player and drives a VideoView with a play/pause
 * button, a seek bar and labels for elapsed and total time. Once setVideoPath has prepared a
 * source, playback starts on its own. A Handler then polls the player every 100 ms to move the
 * seek bar, and it rewinds to the start when the video nears its end. The host must call register
 * before any configuration change and forward its onPause and onResume. It may also set an
 * OnVideoClickListener for the close and next buttons. Playback is not started while the keyguard
 * is showing.
 */
package com.cyvonex.showtimeparent.player;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.showtimeparent.R;

import app.common2.DisplayUtils2;

public class SuperVideoView extends RelativeLayout {

    private View videoLayout;
    private ImageView btnController;
    private VideoView videoView;
    private SeekBar seekbarProgress;
    private TextView tvCurrentProgress;
    private TextView tvTotalProgress;
    private Context mContext;
    private Activity mActivity;
    private ImageView ivClose;
    /**
     * Changes to 1 the first time playback is requested and never goes back to 0;
     * onStopTrackingTouch reads it to decide whether polling restarts.
     */
    private int state = 0;  // 0 未开始播放  1 已开始播放
    private ConstraintLayout rlContainer;
    private AudioManager mAudioManager;
    private View playerNext;
    private boolean isVerticalScreen = true;
    /**
     * Position in milliseconds saved by onPause and restored by onResume; it stays 0 until onPause
     * runs.
     */
    private int videoPos;

    private int screenWidth;//屏幕宽
    private int screenHeight;//屏幕高
    private String mVideoPath;

    private static final int UPDATE_PROGRESS = 1;
    private OnVideoClickListener OnclickListener;

    public SuperVideoView(Context context) {
        this(context, null);
    }

    public SuperVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SuperVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // The order matters: initListener attaches to views that initView looks up, so swapping
        // these two calls would throw a NullPointerException.
        init();
        initView();
        initListener();
    }

    private void init() {
        //获取屏幕宽高
        screenWidth = DisplayUtils2.getScreenWidth(mContext);
        screenHeight = DisplayUtils2.getScreenHeight(mContext);
    }

    private void initListener() {
        btnController.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (videoView.isPlaying()) {
                    btnController.setSelected(false);
                    videoView.pause();
                    mHandler.removeMessages(UPDATE_PROGRESS);
                } else {
                    btnController.setSelected(true);
                    // While the device is locked the video is not started, yet the button still
                    // shows the playing state and polling begins, so the seek bar tracks an
                    // unchanged position.
                    if (!isPower())
                        videoView.start();
                    mHandler.sendEmptyMessage(UPDATE_PROGRESS);
                    if (state == 0)
                        state = 1;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        seekbarProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This fires for user drags and also for the handler's setProgress calls, so the
                // elapsed label follows the thumb either way; progress is in milliseconds because
                // the handler fills max and progress from the player.
                updateTextViewFormat(tvCurrentProgress, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stopping the poll while dragging keeps the handler from snapping the thumb back
                // to the playing position.
                mHandler.removeMessages(UPDATE_PROGRESS);
            }

            @Override
            @SensorsDataInstrumented
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Polling resumes only if playback was requested at least once, so a seek before
                // the first play leaves the labels static.
                if (state != 0)
                    mHandler.sendEmptyMessage(UPDATE_PROGRESS);
                videoView.seekTo(seekBar.getProgress());
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }
        });

        // Starts playback as soon as the source is prepared, repeating the play branch of the
        // button.
        videoView.setOnPreparedListener((MediaPlayer player) -> {
            btnController.setSelected(true);
            if (!isPower())
                videoView.start();
            mHandler.sendEmptyMessage(UPDATE_PROGRESS);
            if (state == 0)
                state = 1;
        });

        // Close and next clicks reach the host only when a listener is set; the click is tracked
        // for analytics in every case.
        ivClose.setOnClickListener(v -> {
            if (OnclickListener != null) {
                OnclickListener.onClicClose();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        playerNext.setOnClickListener(v -> {
            if (OnclickListener != null) {
                OnclickListener.OnClicNext();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }


    private void initView() {
        videoLayout = LayoutInflater.from(mContext).inflate(R.layout.ust_video_player, this, true);
        videoView = videoLayout.findViewById(R.id.videoView);
        seekbarProgress = videoLayout.findViewById(R.id.seekbar);
        btnController = videoLayout.findViewById(R.id.ustPlayer);
        tvCurrentProgress = videoLayout.findViewById(R.id.tvTime);
        tvTotalProgress = videoLayout.findViewById(R.id.allTime);
        ivClose = videoLayout.findViewById(R.id.mUstClose);
        rlContainer = videoLayout.findViewById(R.id.gropView);
        playerNext = videoLayout.findViewById(R.id.playerNext);
    }

    /**
     * Built with the no-argument constructor, so the handler runs on the looper of the thread that
     * creates the view, where the views may be touched.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == UPDATE_PROGRESS) {
                    int currentPosition = videoView.getCurrentPosition();
                    // The end is taken as 100 ms before the duration. For a 60000 ms clip, total
                    // is 59900, so a position of 59950 rewinds to 0, resets the UI and stops
                    // polling. Before preparation VideoView reports a duration of -1, which gives
                    // a total of -101 and also takes the reset branch.
                    int total = videoView.getDuration() - 100;
                    if (currentPosition >= total) {
                        videoView.pause();
                        videoView.seekTo(0);
                        seekbarProgress.setProgress(0);
                        btnController.setSelected(false);
                        updateTextViewFormat(tvCurrentProgress, 0);
                        mHandler.removeMessages(UPDATE_PROGRESS);
                    } else {
                        seekbarProgress.setMax(total);
                        seekbarProgress.setProgress(currentPosition);
                        updateTextViewFormat(tvCurrentProgress, currentPosition);
                        updateTextViewFormat(tvTotalProgress, total);
                        mHandler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 100);
                    }
                }
            }catch (Exception e){

            }

        }
    };

    private   void updateTextViewFormat(TextView textView, int duration) {
        try {
            // Converts milliseconds to a clock string and drops the hour field when it is zero:
            // 3725000 ms gives 01:02:05 and 65000 ms gives 01:05. A negative input such as -101
            // truncates to 0 seconds and shows 00:00.
            int seconds = duration / 1000;
            int hours = seconds / 3600;
            int minutes = seconds % 3600 / 60;
            seconds = seconds % 60;
            String formatString = hours != 0
                    ? String.format("%02d:%02d:%02d", hours, minutes, seconds)
                    : String.format("%02d:%02d", minutes, seconds);
            if (textView != null)
                textView.setText(formatString);
        } catch (Exception e) {

        }
    }

    public boolean isPower() {
        KeyguardManager mKeyguardManager = (KeyguardManager) mContext.getSystemService(Context.KEYGUARD_SERVICE);
        // True while the keyguard restricts input, that is while the device is locked; both start
        // paths skip starting playback in that case.
        return mKeyguardManager.inKeyguardRestrictedInputMode();
    }

    /**
     * 设置回调接口
     */
    public interface OnVideoClickListener {
        void onClicClose();
        void OnClicNext();
    }

    public void setOnClickVideoListener(OnVideoClickListener listener) {
        this.OnclickListener = listener;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait gives the player a strip 290 dp tall and leaves fullscreen; landscape fills the
        // parent and sets fullscreen. register must have been called first, or the window calls
        // throw a NullPointerException.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {//竖屏
            isVerticalScreen = true;
            setVideoViewScale(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils2.dp2px(mContext, 290));
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            isVerticalScreen = false;
            setVideoViewScale(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }


    public void onPause() {
        // The position must be read before stopPlayback releases the player, and polling stops so
        // that no tick queries the stopped player.
        videoPos = videoView.getCurrentPosition();
        videoView.stopPlayback();
        mHandler.removeMessages(UPDATE_PROGRESS);
    }

    public void onResume() {
        // Seeks to the position saved by onPause, then resume reopens the source, which fires the
        // prepared listener and restarts playback.
        videoView.seekTo(videoPos);
        videoView.resume();
    }

    public void register(Activity activity) {
        this.mActivity = activity;
    }

    public void setVideoPath(String mVideoPath) {
        this.mVideoPath = mVideoPath;
        // Any path that begins with http, https included, is parsed as a URI, and everything else
        // is opened as a file path; a null path throws here.
        if (mVideoPath.startsWith("http")||mVideoPath.startsWith("https")){
            videoView.setVideoURI(Uri.parse(mVideoPath));
        }else {
        videoView.setVideoPath(this.mVideoPath);}
    }

    /**
     * 设置播放比例
     */
    public void setVideoViewScale(int width, int height) {
        // The VideoView and its container get the same size. The cast assumes rlContainer sits
        // inside a RelativeLayout, and any other parent type would throw a ClassCastException.
        ViewGroup.LayoutParams mLayoutParams = videoView.getLayoutParams();
        mLayoutParams.width = width;
        mLayoutParams.height = height;
        videoView.setLayoutParams(mLayoutParams);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlContainer.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
        rlContainer.setLayoutParams(layoutParams);
    }
}
