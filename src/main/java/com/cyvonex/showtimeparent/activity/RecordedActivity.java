/*
 * Runs the recording screen: it sets up a camera preview with beauty, camera switch and decorative
 * frame overlays, records a clip of at most maxDuration milliseconds, and hands the saved file to
 * VideoPlayerActivity. The selected state of the capture button is the recording flag:
 * startRecording sets it and hides the side controls, and stopRecording clears it and disables the
 * button until resumeCapture runs after the player returns. Device rotation flows from the
 * orientation listener into orientation, which picks the frame image variant and, at record start,
 * the rotation stored with the video. Analytics events are tracked for the page and for each
 * control.
 */
package com.cyvonex.showtimeparent.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.transition.Transition;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.cyvonex.record.renderer.CameraView;
import com.cyvonex.showtimeparent.R;
import com.cyvonex.showtimeparent.base.BaseActivity;
import com.cyvonex.showtimeparent.base.OnItemClickListener;
import com.cyvonex.showtimeparent.dialog.BaseDialogFragment;
import com.cyvonex.showtimeparent.dialog.ChoosFrameBack;
import com.cyvonex.showtimeparent.hyperbride.ShowTimeResulte;
import com.cyvonex.showtimeparent.network.bean.FrameMineItem;
import com.cyvonex.showtimeparent.utils.CircularProgressView;
import com.cyvonex.showtimeparent.utils.SreenOrientationListener;

import account.AccountManager2;

import bus.ResultBus;

import com.bumptech.glide.request.target.SimpleTarget;

import netclient.NetworkManager;

import recorder.ResampleRecorder;

import ui.ToastUtils;

import com.cyvonex.showtimeparent.common.SensorsConstant;

import transform.RotateTransform;

import app.util3.ClickThrottle;
import app.rxdownload.util.CacheManager;
import com.cyvonex.showtimeparent.utils.FileUtils;

import java.util.HashMap;

/**
 * Reached through the router at this path; routeActivityId is filled by the generated injector
 * from the "activityId" extra, while initData separately reads "activity_id" into activityId.
 */
@Route(path = "/showtime/video")
public class RecordedActivity extends BaseActivity implements View.OnClickListener,
        OnItemClickListener, View.OnTouchListener, BaseDialogFragment.DismissListener {
    /**
     * Request code that identifies the return from VideoPlayerActivity in onActivityResult; 0XF001
     * is 61441.
     */
    public static final int REQUEST_PLAYER = 0XF001;
    /**
     * Recording limit in milliseconds, 180 s by default. Because the field is static, a value set
     * from "max_time" stays in effect for later instances of this screen that do not pass that
     * extra.
     */
    public static int maxDuration = 180 * 1000;
    public CameraView cameraView;
    public ImageView beautyButton, filterButton, switchButton, closeButton;
    public View beautyText, magicText, switchText, uploadText;
    public View beautyLayout, filterLayout, captureLayout, uploadGroup, skipView;
    public View uploadButton, uploadChangeLayout;
    public CircularProgressView captureButton;
    public TextView timeText;
    public ChoosFrameBack frameDialog;
    public FrameMineItem selectedFrame;
    /**
     * Latest rotation in degrees reported by the orientation listener; loadFrameImage handles 0,
     * 90, 180 and 270.
     */
    public int orientation;
    @Autowired(name = "activityId")
    public String routeActivityId;
    public String activityId, studentId;
    public long minRecordMillis = 50, elapsedTime = 0;
    /**
     * Set by clearFrame so later rotation changes do not reload the removed frame; reset when a
     * new frame is picked.
     */
    public boolean frameCleared;
    public String savePath;
    /**
     * Copy of orientation taken when recording starts, so the rotation given to the camera and
     * later to the player stays fixed even if the phone turns mid-recording.
     */
    public int videoRotate;
    public SreenOrientationListener orientationListener;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pd_recorde;
    }

    /**
     * Reads the launch extras and sets up shared state; it uses the views found in initView, so
     * initView must have run first.
     */
    @Override
    public void initData() {
        activityId = getIntent().getStringExtra("activity_id");
        String maxTime = getIntent().getStringExtra("max_time");
        if (!TextUtils.isEmpty(maxTime)) {
            // max_time is in seconds: "60" gives 60000 ms. A value that is not a plain integer
            // makes parseInt throw NumberFormatException.
            maxDuration = (Integer.parseInt(maxTime)) * 1000;
        }
        studentId = AccountManager2.getInstance(this).getStudentId();
        String token = AccountManager2.getInstance(this).getToken();
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept-Language", "zh-Hans-CN;q=1");
        headers.put("Authorization", token);
        // Registers the account token and the language as headers for requests made through
        // NetworkManager.
        NetworkManager.addCommonParams(headers);
        //旋转监听
        this.orientationListener = new SreenOrientationListener(this);

        orientationListener.setRotatingViews(uploadButton, switchButton, beautyButton, filterButton);
        orientationListener.setVisibilityViews(beautyText, magicText, switchText, uploadText);
        beautyButton.setSelected(true);
        cameraView.changeBeautyLevel(true);

        // Each rotation change updates orientation and reloads the chosen frame in the matching
        // variant.
        orientationListener.setRotateListener((rotation)-> setOrientation(rotation) );
        // The skip hint stays visible until the first recording starts, because startRecording
        // writes true to "sp_frist".
        boolean isFrist = CacheManager.getInstance(this).getBoolean(("sp_frist"), false);
        skipView.setVisibility(isFrist ? View.INVISIBLE : View.VISIBLE);
        SensorsConstant.getInstance().track(this, "parent_showtime_pd_page_recording");
    }


    @Override
    public void initView() {
        cameraView = findViewById(R.id.camera_view);
        beautyButton = findViewById(R.id.btn_camera_beauty);
        filterButton = findViewById(R.id.btn_camera_filter);
        switchButton = findViewById(R.id.btn_camera_switch);
        uploadButton = findViewById(R.id.btn_video_upload);
        beautyLayout = findViewById(R.id.ll_beauty);
        filterLayout = findViewById(R.id.ll_filter);
        captureLayout = findViewById(R.id.rl_capture);
        beautyText = findViewById(R.id.tv_beauty);
        magicText = findViewById(R.id.tv_magic);
        switchText = findViewById(R.id.tv_switch);
        uploadText = findViewById(R.id.tv_upload);
        uploadChangeLayout = findViewById(R.id.ll_upload_change);
        timeText = findViewById(R.id.tv_time);
        closeButton = findViewById(R.id.iv_close);
        captureButton = findViewById(R.id.mCapture);
        skipView = findViewById(R.id.tv_skip);
        uploadGroup = findViewById(R.id.ll_upload_group);
    }

    @Override
    public void setListeners() {
        beautyButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        captureButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        cameraView.setOnTouchListener(this);
        uploadButton.setOnClickListener(this);
        // When the progress countdown ends, the recording stops on its own; onTick writes the tick
        // value in seconds and skips 0.
        captureButton.CountDownTimerListener(new CircularProgressView.onTimeListener() {
            @Override
            public void onFinsh() {
                stopRecording();
            }

            @Override
            public void onTick(int currentTime) {
                if (currentTime > 0) {
                    timeText.setText(currentTime + "s");
                }
            }
        });
    }

    private void setOrientation(int rotation) {
        orientation = rotation;
        loadFrameImage();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_camera_switch) {
            Animation coverAnim = AnimationUtils.loadAnimation(this, R.anim.cover_camer_anim);
            switchButton.startAnimation(coverAnim);
            cameraView.switchCamera();
            SensorsConstant.getInstance().addParams("type", cameraView.getCameraId()).track(this, "parent_showtime_pd_camera_device");
        } else if (id == R.id.mCapture) {
            // Taps that come too soon after the previous one are ignored, but the click is still
            // reported to analytics before returning.
            if (ClickThrottle.isFastClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                return;
            }
            // Not selected means idle, so a tap starts recording. While recording, OkStop decides
            // whether enough time has passed to stop; if not, a toast says the recording is too
            // short.
            if (!captureButton.isSelected())
                startRecording();
            else {
                if (captureButton.OkStop())
                    stopRecording();
                else
                    ToastUtils.show(this, "录制时间过短哦");
            }
        } else if (id == R.id.btn_camera_beauty) {
            if (beautyButton.isSelected()) {
                cameraView.changeBeautyLevel(false);
                beautyButton.setSelected(false);
            } else {
                beautyButton.setSelected(true);
                cameraView.changeBeautyLevel(true);
            }
            // The selected state mirrors the beauty setting applied to the camera and is reported
            // as status 1 or 0.
            SensorsConstant.getInstance().addParams("status", beautyButton.isSelected() ? 1 : 0).track(this, "parent_showtime_pd_beauty");
        } else if (id == R.id.btn_camera_filter) {
            showFrameChooser();
            SensorsConstant.getInstance().track(this, "parent_showtime_pd_magic");
        } else if (id == R.id.iv_close) {
            SensorsConstant.getInstance().track(this, "parent_showtime_pd_close");
            // Leaves through onBackPressed, which also closes the camera.
            onBackPressed();
        } else if (id == R.id.btn_video_upload) {
            // Posts result code 5 on the result bus for a listener elsewhere, then leaves this
            // screen.
            ShowTimeResulte result = new ShowTimeResulte();
            result.code = 5;
            ResultBus.getInstance().post(result);
            SensorsConstant.getInstance().track(this, "parent_showtime_pd_attachment");
            onBackPressed();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Leaving the app always ends the recording. When nothing is recording, the controls
        // are left as they are.
        if (captureButton.isSelected()) stopRecording();
    }

    @Override
    public void onBackPressed() {
        // While recording, Back stops the recording instead of leaving; the camera is closed and
        // the screen finished only when idle.
        if (!captureButton.isSelected()) {
            cameraView.close();
            super.onBackPressed();
        } else stopRecording();
    }

    /**
     * Camera callback for a finished recording: it opens the player with the saved file and the
     * rotation fixed at start, and expects a result under REQUEST_PLAYER.
     */
    public ResampleRecorder recordListener = new ResampleRecorder() {
        @Override
        public void onRecordStop(String savedPath) {
            Intent intent = new Intent(RecordedActivity.this, VideoPlayerActivity.class);
            intent.putExtra("video_path", savedPath);
            intent.putExtra("video_roate", videoRotate);
            startActivityForResult(intent, REQUEST_PLAYER);
        }
    };

    public final void startRecording() {
        savePath = FileUtils.getSavePath("showtime");
        // An empty path means no save location could be obtained, so recording is refused with a
        // toast that no storage is available.
        if (!TextUtils.isEmpty(savePath)) {
            skipView.setVisibility(View.INVISIBLE);
            CacheManager.getInstance(this).putBoolean(("sp_frist"), true);
            timeText.setVisibility(View.VISIBLE);
            beautyLayout.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
            uploadChangeLayout.setVisibility(View.GONE);
            // Marks the recording state that onClick, onBackPressed and onUserLeaveHint check.
            captureButton.setSelected(true);
            this.videoRotate = orientation;
            cameraView.setSavePath(savePath).setRotationAngle(videoRotate).setRecordListener(recordListener).startRecord();
            // The countdown over maxDuration drives the progress ring, and its onFinsh calls
            // stopRecording when it expires.
            captureButton.startProgress(maxDuration);
            SensorsConstant.getInstance().track(this, "parent_showtime_pd_startrecord");
        } else
            ToastUtils.show(this, "手机没有可用内存无法拍摄");
    }

    public final void stopRecording() {
        captureButton.setSelected(false);
        cameraView.stopRecord();
        // The button stays disabled until resumeCapture, so no new recording can start while the
        // player handles the finished clip.
        captureButton.setEnabled(false);
        captureButton.stopProgress();
        timeText.setVisibility(View.GONE);
        // runOnUiThread runs the reset at once when already on the UI thread and queues it
        // otherwise.
        runOnUiThread(() -> resetRecordProgress());
    }

    /**
     * Returns the ring, the time label and elapsedTime to their idle values.
     */
    private void resetRecordProgress() {
        captureButton.setProcess(0);
        timeText.setText("");
        elapsedTime = 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (RESULT_OK == resultCode && requestCode == REQUEST_PLAYER) {
            // A missing "player_recode" counts as 1, so the screen finishes; 2 brings the camera
            // back for another take, and other codes change nothing.
            int result = data.getIntExtra("player_recode", 1);
            if (result == 1) {
                finish();
            } else if (result == 2) {
                resumeCapture();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cameraView.close();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Any touch on the preview triggers focus and closes an open frame chooser; returning
        // false leaves the event unconsumed for other handlers.
        if (cameraView != null) {
            cameraView.onFocus();
        }
        if (frameDialog != null) {
            frameDialog.dismiss();
        }
        return false;
    }

    /**
     * Restores the idle screen after the player returns: it clears the dialog's frame background,
     * restarts the camera, shows the controls and re-enables the capture button.
     */
    public void resumeCapture() {
        if (frameDialog != null) frameDialog.clearBackGround(this);
        cameraView.reStartCamer();
        closeButton.setVisibility(View.VISIBLE);
        setControlsVisible(true);
        uploadChangeLayout.setVisibility(View.VISIBLE);
        captureButton.setEnabled(true);
    }

    public final void showFrameChooser() {
        // The chooser is created once and reused; each call refreshes its arguments with the
        // activity and student ids under "activity_id" and "syudent_id".
        if (frameDialog == null) {
            frameDialog = new ChoosFrameBack();
            frameDialog.setOnDismissListener(this);
        }
        Bundle bundle = new Bundle();
        bundle.putString("activity_id", activityId);
        bundle.putString("syudent_id", studentId);
        frameDialog.setArguments(bundle);
        frameDialog.show(getSupportFragmentManager());
        // The controls stay hidden while the chooser is open, and onDismiss shows them again.
        setControlsVisible(false);
    }

    /**
     * Shows or hides the five control groups together.
     */
    public void setControlsVisible(boolean enable) {
        if (enable) {
            beautyLayout.setVisibility(View.VISIBLE);
            filterLayout.setVisibility(View.VISIBLE);
            captureLayout.setVisibility(View.VISIBLE);
            uploadGroup.setVisibility(View.VISIBLE);
            closeButton.setVisibility(View.VISIBLE);
        } else {
            beautyLayout.setVisibility(View.GONE);
            filterLayout.setVisibility(View.GONE);
            captureLayout.setVisibility(View.GONE);
            uploadGroup.setVisibility(View.GONE);
            closeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDismiss() {
        setControlsVisible(true);
    }

    @Override
    public void onItemClickListener(View view, Object object, int position) {
        // Only FrameMineItem clicks count, and instanceof also rules out null. Picking a frame
        // undoes an earlier clearFrame.
        if (object != null && object instanceof FrameMineItem) {
            this.selectedFrame = (FrameMineItem) object;
            this.frameCleared = false;
            loadFrameImage();
        }
    }

    /**
     * Removes the overlay and blocks loadFrameImage until another frame is picked; reported as
     * frame status 2.
     */
    public void clearFrame() {
        this.frameCleared = true;
        cameraView.clearFrameBack();
        SensorsConstant.getInstance().addParams("status", "2").track(this, "parent_showtime_pd_frame");
    }

    public void loadFrameImage() {
        // There is nothing to load before a frame is chosen or after it is cleared.
        if (selectedFrame == null || frameCleared) return;
        String frameUrl = selectedFrame.getUrl();
        int rotationAngle = orientation;
        // Orientations 0 and 180 use the vertical image. For 90 and 270 the default URL is kept
        // and the angle is swapped, so 90 becomes 270 and 270 becomes 90. Any other value loads an
        // empty URL at angle 0.
        switch (orientation) {
            case 0:
                //竖屏
                frameUrl = selectedFrame.getVerticalUrl();
                break;
            case 90:
                rotationAngle = 270;
                break;
            case 180:
                frameUrl = selectedFrame.getVerticalUrl();
                break;
            case 270:
                rotationAngle = 90;
                break;
            default:
                frameUrl = "";
                rotationAngle = 0;
        }
        SensorsConstant.getInstance().addParams("status", "1").track(this, "parent_showtime_pd_frame");
        // Glide decodes the image as a bitmap, rotates it by rotationAngle, and passes the result
        // to the camera view as the new overlay.
        RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap().load(frameUrl);
        requestBuilder.transform(new RotateTransform(this, rotationAngle)).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                if (bitmap != null) {
                    cameraView.changeFrameBack(bitmap);
                }
            }
        });
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new launch intent only brings back the controls; the extras are not read again.
        setControlsVisible(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The orientation listener runs only while the screen is in the foreground, matching the
        // enable in onResume.
        orientationListener.disable();
    }

    @Override
    public void onResume() {
        super.onResume();
        orientationListener.enable();
    }
}
