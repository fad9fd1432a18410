/*
 * Plays back a recorded video and lets the user replay it, record again, go on to choosing a
 * cover, or leave after a confirmation dialog. BaseActivity's onCreate calls initView, initData
 * and setListeners in that order, so the views found in initView already exist when initData hands
 * them to the orientation listener and starts playback. Outcomes go back to the caller through
 * setResult with the int extra "player_recode": 1 for leaving, 2 for recording again. The cover
 * screen is started with requestCode, and its result is handled in onActivityResult.
 */
package com.cyvonex.showtimeparent.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.showtimeparent.R;
import com.cyvonex.showtimeparent.base.BaseActivity;
import com.cyvonex.showtimeparent.dialog.DialogUtils;
import com.cyvonex.showtimeparent.hyperbride.ShowTimeResulte;
import com.cyvonex.showtimeparent.utils.MediaUtils;
import com.cyvonex.showtimeparent.utils.SreenOrientationListener;

import com.cyvonex.showtimeparent.common.SensorsConstant;

import bus.ResultBus;

import app.common2.DisplayUtils2;

public class VideoPlayerActivity extends BaseActivity {

    public VideoView videoView;
    public View playStartButton, reVideoLayout, preNextLayout, closeButton;
    public View reVideoButton, nextButton, reVideoText, nextText;
    public String videoPath;
    /**
     * Rotation in degrees, read from the "video_roate" extra; 90 or 270 picks the v_video view and
     * any other value picks v_video_player.
     */
    public int videoRotate;
    public int screenHeight;
    public int screenWidth;
    public SreenOrientationListener orientationListener;
    /**
     * Used both to start SelectCoverActivity and to recognise its result; onActivityResult's
     * parameter of the same name hides it, so it is read there through the class name.
     */
    public static int requestCode = 0xF002;

    @Override
    public int getLayoutId() {
        return R.layout.actvity_video_player;
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // The same extra keys, including the spelling "video_roate", are passed on to
        // SelectCoverActivity in goToSelectCover.
        videoPath = intent.getStringExtra("video_path");
        videoRotate = intent.getIntExtra("video_roate", 0);
        // Rotated recordings are shown in a separate video view
        if (videoRotate == 90 || videoRotate == 270) {
            videoView = findViewById(R.id.v_video);
        } else {
            videoView = findViewById(R.id.v_video_player);
        }
        // When playback reaches the end, the play, record-again and next controls are shown so the
        // user can choose what to do.
        videoView.setOnCompletionListener(this::onPlaybackCompleted);
        orientationListener = new SreenOrientationListener(this);
        // These views are non-null here only because initView runs before initData in
        // BaseActivity.onCreate.
        orientationListener.setRotatingViews(playStartButton, reVideoButton, nextButton);
        orientationListener.setVisibilityViews(reVideoText, nextText);

        videoView.setVisibility(View.VISIBLE);
        playVideo();
        SensorsConstant.getInstance().track(this, "parent_showtime_pd_preview");
        screenWidth = DisplayUtils2.getScreenWidth(this);
        screenHeight = DisplayUtils2.getScreenHeight(this);
    }

    @Override
    public void setListeners() {
        playStartButton.setOnClickListener(clickListener);
        reVideoLayout.setOnClickListener(clickListener);
        preNextLayout.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);
    }

    @Override
    public void initView() {
        playStartButton = findViewById(R.id.iv_play_start);
        reVideoText = findViewById(R.id.tv_revideo);
        reVideoLayout = findViewById(R.id.ll_revideo);
        preNextLayout = findViewById(R.id.ll_pre_next);
        closeButton = findViewById(R.id.iv_player_close);

        reVideoButton = findViewById(R.id.iv_revideo);
        nextButton = findViewById(R.id.iv_next);
        nextText = findViewById(R.id.tv_next);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode && requestCode == VideoPlayerActivity.requestCode) {
            // The default of 1 means an OK result without the extra is also treated as leaving.
            int playerRecode = data.getIntExtra("player_recode", 1);
            // The exit code from the cover screen is passed on, so the caller sees the same result
            // as if the user had left from here.
            if (playerRecode == 1) {
                setResult(RESULT_OK, new Intent().putExtra("player_recode", 1));
                finish();
            } else if (playerRecode == 2) {
                // With code 2 the user came back from the cover screen, so a still frame is shown
                // until play is pressed.
                showCoverBackground();
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent exitIntent = new Intent();
        // Back reports code 1 with RESULT_OK, the same as confirming the exit dialog, so the
        // caller handles both as leaving.
        exitIntent.putExtra("player_recode", 1);
        setResult(RESULT_OK, exitIntent);
        super.onBackPressed();
    }

    private void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        setControlsVisible(true);
    }

    public void showExitDialog() {
        // The dialog uses the dialog_no_back layout with the background dimmed to 0.7, and
        // bindExitDialog wires its buttons once its view exists.
        DialogUtils.create(getSupportFragmentManager())
                .setLayoutRes(R.layout.dialog_no_back)
                .setWindowAnimations(R.style.dialog_style)
                .setDimAmount(0.7f)
                .setViewListener(this::bindExitDialog)
                .show();
    }

    private void bindExitDialog(View view) {
        TextView contentView = view.findViewById(R.id.tv_content);
        contentView.setText("退出将无法保存视频哦!");
        // The left button only closes the dialog; the right button leaves the screen.
        view.findViewById(R.id.dialog_left_btn).setOnClickListener(VideoPlayerActivity::hideDialogView);
        view.findViewById(R.id.dialog_right_btn).setOnClickListener(this::finishWithResult);
    }

    @SensorsDataInstrumented
    public static void hideDialogView(View view) {
        DialogUtils.hiddenView();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 直接finish返回showtime
     */
    @SensorsDataInstrumented
    private void finishWithResult(View view) {
        ShowTimeResulte resulte = new ShowTimeResulte();
        resulte.code = 1;
        // A ShowTimeResulte with code 1 is posted on ResultBus in addition to the activity result,
        // so bus subscribers also learn that the user left.
        ResultBus.getInstance().post(resulte);
        Intent exitIntent2 = new Intent();
        exitIntent2.putExtra("player_recode", 1);
        setResult(RESULT_OK, exitIntent2);
        finish();
        // finish only schedules teardown, so the click tracking after it still runs.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * A single listener, created with the instance, serves all four buttons wired in setListeners
     * and routes by view id.
     */
    public View.OnClickListener clickListener = (view) -> {

        int id = view.getId();
        if (id == R.id.iv_play_start) {
            playVideo();
        } else if (id == R.id.ll_revideo) {
            recordAgain();
        } else if (id == R.id.ll_pre_next) {
            goToSelectCover();
        } else if (id == R.id.iv_player_close) {
            showExitDialog();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    };


    /**
     * The three controls are switched together; the close button is left as it is.
     */
    public final void setControlsVisible(boolean volable) {
        if (volable) {
            playStartButton.setVisibility(View.VISIBLE);
            reVideoLayout.setVisibility(View.VISIBLE);
            preNextLayout.setVisibility(View.VISIBLE);
        } else {
            playStartButton.setVisibility(View.GONE);
            reVideoLayout.setVisibility(View.GONE);
            preNextLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Uses MediaUtils.extractFrame to build a background from the video, so a still image is shown
     * instead of an empty view while playback is stopped; playVideo clears it again.
     */
    public void showCoverBackground() {
        if (!TextUtils.isEmpty(videoPath)) {
            playStartButton.setVisibility(View.VISIBLE);
            Bitmap bitmap = MediaUtils.extractFrame(videoPath);
            // View.setBackground needs API 16 (Jelly Bean), so older devices get no still frame.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                videoView.setBackground(new BitmapDrawable(bitmap));
            }
        }
    }

    public void goToSelectCover() {
        SensorsConstant.getInstance().track(this, "parent_showtime_pd_recordnext");
        Intent selectCoverIntent = new Intent(this, SelectCoverActivity.class);
        selectCoverIntent.putExtra("video_path", videoPath);
        selectCoverIntent.putExtra("video_roate", videoRotate);
        // Passing requestCode is what lets onActivityResult match the cover screen's answer.
        startActivityForResult(selectCoverIntent, requestCode);
    }

    public void recordAgain() {
        SensorsConstant.getInstance().track(this, "parent_showtime_pd_recordagain");
        Intent exitIntent = new Intent();
        // Code 2 tells the caller to start a new recording.
        exitIntent.putExtra("player_recode", 2);
        setResult(RESULT_OK, exitIntent);
        finish();
    }

    public final void playVideo() {
        if (videoView != null) {
            // The source is set again on every call, so the play button plays the video from the
            // start.
            setVideoSource(videoPath);
            videoView.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
            videoView.start();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Removes the still frame set by showCoverBackground so that it does not cover the
                // video.
                videoView.setBackground(null);
            }
        }
        // During playback the play button is hidden, while record-again and next stay visible so
        // they can be used at any time.
        playStartButton.setVisibility(View.GONE);
        reVideoLayout.setVisibility(View.VISIBLE);
        preNextLayout.setVisibility(View.VISIBLE);
    }

    public void setVideoSource(String path) {
        // Paths starting with "http" are loaded as URIs and anything else as a local file path.
        if (path.startsWith("http") || path.startsWith("https")) {
            videoView.setVideoURI(Uri.parse(path));
        } else {
            videoView.setVideoPath(path);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        videoView.pause();
        // The orientation listener is off while paused and turned back on in onResume, along with
        // playback.
        orientationListener.disable();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoView.resume();
        orientationListener.enable();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // When the user leaves with the home key, a still frame and the play button are shown, so
        // the screen is not blank on return.
        showCoverBackground();
    }
}
