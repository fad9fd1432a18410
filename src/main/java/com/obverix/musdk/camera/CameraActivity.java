/*
 * Captures one still photo with android.hardware.Camera and hands the saved file path back to the
 * caller. onCreate picks the camera whose facing matches the DEFAULT_CAMERA extra and starts the
 * preview on a worker thread that it joins; the SurfaceHolder callbacks and onResume then restart
 * the preview and queue setup through MainHandler. A tap on the overlay is mapped through an
 * inverted matrix into driver focus and metering areas before autofocus runs. The shutter either
 * snaps at once or marks the focus state so AutoFocusCallback snaps when focus ends. The JPEG
 * callback rotates, scales and writes the image, then switches to the review layout, whose confirm
 * button returns the path with RESULT_OK when scanType is -1.
 */
package com.obverix.musdk.camera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obverix.musdk.base.utils.Utility;
import com.obverix.musdk.logger.MuLog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 拍照/查看图片
 *
 */
public class CameraActivity extends Activity implements View.OnClickListener, SurfaceHolder.Callback,
        ShutterButton.OnShutterButtonListener {

    /**
     * 空闲状态
     */
    public static final int IDLE = 1;
    /**
     * 快照中状态
     */
    public static final int SNAPSHOT_IN_PROGRESS = 2;
    /**
     * 当前状态
     */
    public int mStatus = IDLE;
    /**
     * 预览表面保持者
     */
    public SurfaceHolder mSurfaceHolder = null;
    public static final String TAG = "CameraActivity";
    /**
     * 预览失败
     */
    public boolean mStartPreviewFail = false;
    /**
     * 当前是否正在预览
     */
    public boolean mPreviewing;
    /**
     * 当前是否暂停
     */
    public boolean mPausing;
    /**
     * 聚焦未启动
     */
    public static final int FOCUS_NOT_STARTED = 0;
    /**
     * 聚焦中
     */
    public static final int FOCUSING = 1;
    /**
     * Focus is still running and the shutter has been pressed; AutoFocusCallback takes the picture
     * when focus ends, and cancelAutoFocus leaves this state in place so the pending capture still
     * happens.
     */
    public static final int FOCUSING_SNAP_ON_FINISH = 2;
    /**
     * 聚焦成功
     */
    public static final int FOCUS_SUCCESS = 3;
    /**
     * 聚焦失败
     */
    public static final int FOCUS_FAIL = 4;
    /**
     * 聚焦状态
     */
    public int mFocusState = FOCUS_NOT_STARTED;
    /**
     * 聚焦提示音音量
     */
    public static final int FOCUS_BEEP_VOLUME = 100;
    /**
     * 图片保存路径
     */
    public String mImagePath = null;
    /**
     * 自动聚焦回调
     */
    public final AutoFocusCallback mAutoFocusCallback = new AutoFocusCallback();
    /**
     * Tracks smooth-zoom progress, keeping mZoomValue and mParameters in step and chaining a
     * further zoom when the target was not reached.
     */
    public final ZoomListener mZoomListener = new ZoomListener();
    /**
     * 相机操作
     */
    public ImageCapture mImageCapture = null;
    /**
     * 启动程序时是否是第一次初始化
     */
    public boolean mFirstTimeInitialized;
    /**
     * Intent extra keys: CAMERA_TYPE selects the type constant below, DEFAULT_CAMERA is compared
     * with CameraInfo.facing, and IMAGE_PATH is both the output path given in and the result extra
     * handed back.
     */
    public static final String CAMERA_TYPE = "camera_type";
    public static final String DEFAULT_CAMERA = "default_camera";
    public static final String IMAGE_PATH = "image_path";
    /**
     * onCreate sets this to 0 whenever the extra lies outside 1..CAMERA_ID_MAX.
     */
    public int mCameraType = 0;
    /**
     * 为 -1 时，确认后返回图片路径
     */
    public int scanType = -1;
    /**
     * 相机类型
     */
    public static final int CAMERA_DEFAULT_TYPE = 0;
    public static final int CAMERA_ID_FRONT_TYPE = 1;
    public static final int CAMERA_ID_BACK_TYPE = 2;
    public static final int CAMERA_FACE_TYPE = 3;
    public static final int CAMERA_STUDENT_TYPE = 4;
    /**
     * Upper bound used by onCreate when it validates mCameraType.
     */
    public static final int CAMERA_ID_MAX = 4;
    /**
     * 预览帧布局
     */
    public PreviewFrameLayout mRootFrameLayout;
    /**
     * 预览表面视图
     */
    public SurfaceView mSurfaceView;
    /**
     * 聚焦方块
     */
    public FocusRectangle mFocusRectangle;
    /**
     * OSD 图层，接收触摸聚焦
     */
    public ImageView mOSDView;
    /**
     * 摄像头id
     */
    public int mCameraId;
    /**
     * 摄像头个数
     */
    public int mNumberOfCameras;
    /**
     * 聚焦模式
     */
    public String mFocusMode;
    /**
     * 聚焦列表
     */
    public List<Camera.Area> mFocusArea;
    /**
     * 测光列表
     */
    public List<Camera.Area> mMeteringArea;
    /**
     * Bit set of UPDATE_PARAM_* flags that setCameraParametersWhenIdle collects while the camera
     * is busy, applied together once it is idle.
     */
    public int mUpdateSet;
    /**
     * Inverse of the driver-to-view matrix built in setMatrix; it maps tap coordinates in
     * preview-size space into the driver's -1000..1000 focus coordinates.
     */
    public Matrix mMatrix;
    /**
     * 聚焦时间
     */
    public long mFocusStartTime;
    /**
     * Timing marks in milliseconds from System.currentTimeMillis, used only for log output and for
     * the RESTART_PREVIEW measurement.
     */
    public long mFocusCallbackTime;
    public long mShutterLag;
    public long mShutterToPictureDisplayedTime;
    public long mPictureDisplayedToJpegCallbackTime;
    public long mJpegCallbackFinishTime;
    public long mJpegPictureCallbackTime;
    public long mAutoFocusTime;
    /**
     * canTakePicture requires this to be positive, so autofocus only starts after checkStorage has
     * filled it in.
     */
    public int mPicturesRemaining;
    /**
     * 两分钟无操作后取消屏幕常亮
     */
    public static final int SCREEN_DELAY = 2 * 60000;
    /**
     * 缩放停止
     */
    public static final int ZOOM_STOPPED = 0;
    /**
     * 正在缩放
     */
    public static final int ZOOM_START = 1;
    /**
     * 缩放状态
     */
    public int mZoomState = ZOOM_STOPPED;
    /**
     * 最大缩放值
     */
    public int mZoomMax;
    /**
     * 当前缩放值
     */
    public int mZoomValue;
    /**
     * 目标缩放值
     */
    public int mTargetZoomValue;
    /**
     * 方向监听
     */
    public MyOrientationEventListener mOrientationListener;
    /**
     * Last known device orientation, rounded to 0, 90, 180 or 270; it stays UNKNOWN until the
     * listener first reports a value.
     */
    public int mOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;
    /**
     * Device orientation plus display rotation, not reduced modulo 360, so it can range from 0 to
     * 540; it is pushed to the rotatable buttons only when it changes.
     */
    public int mOrientationCompensation = 0;
    /**
     * Rotation worked out in capture and read by saveDataToFile; -1 means the device orientation
     * was unknown at capture time.
     */
    private int mCaptureRotation = -1;
    public Dialog mDialog;
    /**
     * MainHandler message codes; each distinct value selects one case in handleMessage.
     */
    public static final int FIRST_TIME_INIT = 2;
    public static final int CLEAR_SCREEN_DELAY = 4;
    /**
     * restart preview
     */
    public static final int RESTART_PREVIEW = 3;
    /**
     * Retries setCameraParametersWhenIdle after 1000 ms while the camera is busy.
     */
    public static final int SET_CAMERA_PARAMETERS_WHEN_IDLE = 5;
    /**
     * Posted after a touch focus so the focus is cancelled and the indicator cleared a few seconds
     * later.
     */
    public static final int RESET_TOUCH_FOCUS = 6;
    /**
     * 相机工作的hander
     */
    public final Handler mHandler = new MainHandler();
    /**
     * 相机
     */
    public Camera mCameraDevice;
    /**
     * 相机参数
     */
    public Camera.Parameters mParameters;
    /**
     * 包名
     */
    public String mPackageName;
    /**
     * Beeps when a plain focus completes; it is null until initializeSecondTime builds it and
     * again after onPause releases it.
     */
    public ToneGenerator mFocusToneGenerator;
    /**
     * Bit flags for setCameraParameters, combined with OR; UPDATE_PARAM_ALL is -1 so that every
     * bit is set and all three groups run.
     */
    public static final int UPDATE_PARAM_PREFERENCE = 4;
    public static final int UPDATE_PARAM_ZOOM = 2;
    public static final int UPDATE_PARAM_INITIALIZE = 1;
    public static final int UPDATE_PARAM_ALL = -1;
    /**
     * 预览框
     */
    public RelativeLayout mPreviewLayout;
    /**
     * 预览 是否取消拍照，预览快门键
     */
    public RotateImageView mPreviewCancelButton;
    /**
     * The only button whose click reaches doSnap.
     */
    public ShutterButton mPreviewShutterButton;
    /**
     * 切换相机按钮
     */
    public RotateImageView mSwitchButton;
    /**
     * 拍照后 审查图片，是否保存
     */
    public RelativeLayout mShutterLayout, mControlIconLayout, mControlTextLayout;
    /**
     * Review-screen controls; the icon row starts hidden and the text row visible, and both rows
     * share the same click handling.
     */
    public RotateImageView mShutterReviewButton, mShutterOkButton, mShutterCancelButton;
    public TextView mShutterReviewTextButton, mShutterOkTextButton, mShutterCancelTextButton;
    /**
     * 顶部布局 底部布局
     */
    public LinearLayout mSwitchLayout, mControlLayout;

    /**
     * 手势检测
     */
    public GestureDetector mGestureDetector;

    /**
     * 相机动作监听
     */
    private final class ShutterCallback implements Camera.ShutterCallback {
        /**
         * The shutter moment resets the focus state and indicator, but mStatus stays
         * SNAPSHOT_IN_PROGRESS until a new preview starts.
         */
        @Override
        public void onShutter() {
            clearFocusState();
        }
    }

    /**
     * Passes only events that no view consumed on to the gesture detector; when the detector is
     * null, those events still report true.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!super.dispatchTouchEvent(ev) && null != mGestureDetector) {
            return mGestureDetector.onTouchEvent(ev);
        }
        return true;
    }

    /**
     * Gesture listener with every SimpleOnGestureListener callback left at its default.
     */
    private class ZoomGestureListener extends GestureDetector.SimpleOnGestureListener {
    }

    /**
     * Works out the preview rotation for the current display rotation. A back camera with
     * orientation 90 on a display at rotation 0 gives (90 - 0 + 360) % 360 = 90. A front camera
     * with orientation 270 gives (270 + 0) % 360 = 270 and then (360 - 270) % 360 = 90, the extra
     * step offsetting the front camera's mirroring.
     */
    private void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = getDisplayRotation(activity);
        int displayOrientation;
        //若摄像头facing为前置,则旋转与orientation相反的角度
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayOrientation = (info.orientation + degrees) % 360;
            displayOrientation = (360 - displayOrientation) % 360;
        } else {
            displayOrientation = (info.orientation - degrees + 360) % 360;
        }
        mParameters = mCameraDevice.getParameters();
        mParameters.set("orientation", "portrait");
        mParameters.set("rotation", 90);
        // The display orientation goes straight to the device, separate from the parameter object.
        camera.setDisplayOrientation(displayOrientation);
    }

    /**
     * Registered in onCreate for an action with the same name and unregistered in onDestroy; any
     * such broadcast finishes the activity without setting a result.
     */
    public BroadcastReceiver KIIIYOUSELF = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * Throws AssertionError whenever cond is false, whether or not JVM assertions are enabled.
     */
    private void Assert(boolean cond) {
        if (!cond) {
            throw new AssertionError();
        }
    }

    /**
     * The camera is opened and the preview started here on a worker thread that the UI thread then
     * joins, so onCreate waits for the open; a failure shows the error dialog and finishes.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPackageName = getPackageName();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Log.i(TAG, "MenuKey=" + ViewConfiguration.get(this).hasPermanentMenuKey());
        }
        // The layout is found by name at run time in the host package, so a missing resource
        // yields id 0 here.
        setContentView(getLayoutIdentifier("muna_activity_camera"));
        mImagePath = getIntent().getStringExtra(IMAGE_PATH);
        // Without a caller-supplied path, a fresh timestamped file under the app's files directory
        // is used.
        if (mImagePath == null)
            mImagePath = getPictureFileName();

        mCameraType = getIntent().getIntExtra(CAMERA_TYPE, 0);
        // Compared with CameraInfo.facing, so 0 picks the first back camera and 1 the first front
        // camera; when nothing matches, mCameraId stays 0.
        int defaultDefault = getIntent().getIntExtra(DEFAULT_CAMERA, 0);

        if (mCameraType <= 0 || mCameraType > CAMERA_ID_MAX) {
            mCameraType = 0;
        }

        // Registration happens before the camera opens, so onDestroy can always unregister it.
        this.registerReceiver(KIIIYOUSELF, new IntentFilter("KIIIYOUSELF"));
        mCameraId = 0;
        mFocusMode = Camera.Parameters.FOCUS_MODE_AUTO;

        mNumberOfCameras = CameraHolder.instance().getNumberOfCameras();
        if (mNumberOfCameras > 0) {
            for (int i = 0; i < mNumberOfCameras; i++) {
                if (CameraHolder.instance().getCameraInfo()[i].facing == defaultDefault) {
                    mCameraId = i;
                    break;
                }

            }
        }
        // Views must be bound before startPreview, because updateCameraParametersPreference
        // resizes mSwitchLayout and mControlLayout.
        initView();
        resetExposureCompensation();

        // mSurfaceHolder is still null at this point, so the preview starts with no display
        // attached; surfaceChanged attaches the surface later.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    mStartPreviewFail = false;
                    startPreview();
                } catch (Throwable e) {
                    mStartPreviewFail = true;
                    MuLog.error(TAG, "camera preview failed!", e);
                }
            }
        });
        thread.start();

        SurfaceHolder holder = mSurfaceView.getHolder();
        // This activity receives surface events; surfaceChanged is what connects the surface to
        // the running preview.
        holder.addCallback(this);
        // Push buffers are needed for camera preview on older platform versions and are ignored on
        // newer ones.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        try {
            // If the join is interrupted, the exception is swallowed and the error dialog is not
            // shown even when the start failed.
            thread.join();
            if (mStartPreviewFail) {
                showCameraErrorAndFinish();
            }
        } catch (InterruptedException ex) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(KIIIYOUSELF);
    }

    private void showCameraErrorAndFinish() {
        showFatalErrorAndFinish();
    }

    /**
     * The dialog theme depends on the API level; its only button dismisses the dialog and finishes
     * the activity with no result set.
     */
    private void showFatalErrorAndFinish() {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Holo_Dialog);
        }
        builder.setTitle("相机故障")
                .setMessage("无法打开相机，请检查是否打开了相机权限？或者重启手机后再重试！")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                })
                .show();
    }

    /**
     * Both lookups resolve resources by name in the host package and return 0 when the name is not
     * found.
     */
    private int getIDIdentifier(String resName) {
        return getResources().getIdentifier(resName, "id", mPackageName);
    }

    private int getLayoutIdentifier(String resName) {
        return getResources().getIdentifier(resName, "layout", mPackageName);
    }

    /**
     * Binds each view by resource name, wires the click and shutter listeners and installs the
     * overlay's touch-to-focus handler.
     */
    private void initView() {

        mRootFrameLayout = (PreviewFrameLayout) findViewById(getIDIdentifier("mu_frame_layout"));
        mSurfaceView = (SurfaceView) findViewById(getIDIdentifier("mu_camera_preview"));
        mFocusRectangle = (FocusRectangle) findViewById(getIDIdentifier("mu_focus_rectangle"));
        mOSDView = (ImageView) findViewById(getIDIdentifier("mu_osd_layout_image"));
        mMatrix = new Matrix();
        // Every touch event on the overlay, whether down, move or up, starts a focus attempt;
        // errors are only logged so the activity keeps running, and returning true consumes the
        // event.
        mOSDView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    onSingleTapUp((int) event.getX(),
                            (int) event.getY());
                } catch (Exception e) {
                    MuLog.error(TAG, "聚焦失败!", e);
                }
                return true;
            }
        });

        mSwitchLayout = (LinearLayout) findViewById(getIDIdentifier("mu_camera_switch_layout"));
        mControlLayout = (LinearLayout) findViewById(getIDIdentifier("mu_camera_control_layout"));

        /* Switch camera layout buttons.*/
        mSwitchButton = (RotateImageView) findViewById(getIDIdentifier("mu_camera_switch_button"));
        mSwitchButton.setOnClickListener(this);

        /* camera preview layout buttons*/
        mPreviewLayout = (RelativeLayout) findViewById(getIDIdentifier("mu_camera_preview_layout"));
        mPreviewCancelButton = (RotateImageView) findViewById(getIDIdentifier("mu_camera_preview_cancel_button"));
        mPreviewCancelButton.setOnClickListener(this);
        mPreviewShutterButton = (ShutterButton) findViewById(getIDIdentifier("mu_camera_preview_shutter_button"));
        mPreviewShutterButton.setOnShutterButtonListener(this);

        /* camera shutter layout buttons.*/
        mShutterLayout = (RelativeLayout) findViewById(getIDIdentifier("mu_camera_shutter_layout"));
        mControlIconLayout = (RelativeLayout) findViewById(getIDIdentifier("mu_camera_shutter_icon_btn_layout"));
        mControlIconLayout.setVisibility(View.GONE);
        mShutterOkButton = (RotateImageView) findViewById(getIDIdentifier("mu_camera_shutter_ok_image"));
        mShutterOkButton.setOnClickListener(this);
        mShutterReviewButton = (RotateImageView) findViewById(getIDIdentifier("mu_camera_shutter_review_button"));
        mShutterReviewButton.setOnClickListener(this);
        mShutterCancelButton = (RotateImageView) findViewById(getIDIdentifier("mu_camera_shutter_cancel_button"));
        mShutterCancelButton.setOnClickListener(this);

        mControlTextLayout = (RelativeLayout) findViewById(getIDIdentifier("mu_camera_shutter_text_btn_layout"));
        mControlTextLayout.setVisibility(View.VISIBLE);
        mShutterOkTextButton = (TextView) findViewById(getIDIdentifier("mu_camera_shutter_ok_text"));
        mShutterOkTextButton.setOnClickListener(this);
        mShutterReviewTextButton = (TextView) findViewById(getIDIdentifier("mu_camera_shutter_review_text"));
        mShutterReviewTextButton.setOnClickListener(this);
        mShutterCancelTextButton = (TextView) findViewById(getIDIdentifier("mu_camera_shutter_cancel_text"));
        mShutterCancelTextButton.setOnClickListener(this);

        showView();
    }

    /**
     * Dispatches clicks from the preview and review layouts; each click is then reported to the
     * analytics helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The cancel icon only dismisses mDialog when it is showing; it neither deletes the file
        // nor leaves the review screen.
        if (v == mShutterCancelButton) {
            showHintDialog();
        } else if (v == mShutterOkButton || v == mShutterOkTextButton) {
            // When scanType is -1, the saved path goes back in the IMAGE_PATH extra with
            // RESULT_OK.
            if (scanType == -1) {
                Intent saveImage = new Intent();
                saveImage.putExtra(IMAGE_PATH, mImagePath);
                setResult(RESULT_OK, saveImage);
                finish();
            }

        } else if (v == mShutterReviewButton || v == mShutterCancelTextButton) {
            restartPreview();
            showPreviewView();
        } else if (v == mPreviewCancelButton) {
            finish();
        } else if (v == mSwitchButton) {
            switchCameraId();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Deletes the output file if it exists; the result of delete is ignored.
     */
    public void delPicture() {
        if (mImagePath != null) {
            File file = new File(mImagePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    private void showHintDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * A transparent drawable keeps the overlay invisible while it still receives touches.
     */
    private void showView() {
        mOSDView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Runs once from the FIRST_TIME_INIT message; later resumes take initializeSecondTime instead.
     */
    private void initializeFirstTime() {
        if (mFirstTimeInitialized)
            return;

        // Create orientation listener. This should be done first because it
        // takes some time to get first orientation.
        mOrientationListener = new MyOrientationEventListener(CameraActivity.this);
        mOrientationListener.enable();

        // This is what makes mPicturesRemaining positive, so autofocus cannot start before
        // first-time setup has run.
        checkStorage();

        mFirstTimeInitialized = true;
        addIdleHandler();
    }

    /**
     * The idle handler returns false, so the queue drops it after its first idle call.
     */
    private void addIdleHandler() {
        MessageQueue queue = Looper.myQueue();
        queue.addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                return false;
            }
        });
    }

    /**
     * Only reached once mFirstTimeInitialized is true, so mOrientationListener already exists; it
     * also builds the focus tone, so beeps start only after the first pause and resume.
     */
    private void initializeSecondTime() {
        // Start orientation listener as soon as possible because it takes
        // some time to get first orientation.
        mOrientationListener.enable();

        // Start the focus tone.
        initializeFocusTone();

        // Initialize zoom.
        initializeZoom();

        // Check for storage, etc.
        checkStorage();
    }

    /**
     * Only passes the change on to the framework.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Removing the pending message first restarts the two-minute (120000 ms) countdown on each
     * call; when it fires, CLEAR_SCREEN_DELAY lets the screen turn off.
     */
    private void keepScreenOnAwhile() {
        mHandler.removeMessages(CLEAR_SCREEN_DELAY);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mHandler.sendEmptyMessageDelayed(CLEAR_SCREEN_DELAY, SCREEN_DELAY);
    }

    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
        // Any touch or key press restarts the keep-screen-on timer.
        keepScreenOnAwhile();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Back finishes with no result set, so the caller receives RESULT_CANCELED.
                finish();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onShutterButtonFocus(ShutterButton b, boolean pressed) {
    }

    @Override
    public void onShutterButtonClick(ShutterButton b) {
        Log.i(TAG, "onShutterButtonClick");
        // Clicks while paused are dropped, because the camera is closed at that point.
        if (mPausing) {
            return;
        }

        if (b == mPreviewShutterButton) {
            doSnap();
        }
    }

    /**
     * Rounds to the nearest multiple of 90: 44 gives 89 / 90 * 90 = 0, 46 gives 90, and 350 gives
     * 395 / 90 * 90 = 360, which % 360 turns into 0.
     */
    public static int roundOrientation(int orientation) {
        return ((orientation + 45) / 90 * 90) % 360;
    }

    private class MyOrientationEventListener
            extends OrientationEventListener {
        public MyOrientationEventListener(Context context) {
            super(context);
        }

        @Override
        public void onOrientationChanged(int orientation) {
            // We keep the last known orientation. So if the user first orient
            // the camera then point the camera to floor or sky, we still have
            // the correct orientation.
            if (orientation == ORIENTATION_UNKNOWN)
                return;
            mOrientation = roundOrientation(orientation);
            // When the screen is unlocked, display rotation may change. Always
            // calculate the up-to-date orientationCompensation.
            int displayRotation = getDisplayRotation(CameraActivity.this);
            // Example: device at 270 and display rotation 270 give 540; buttons get a new angle
            // only when this sum changes.
            int orientationCompensation = mOrientation + displayRotation;
            if (mOrientationCompensation != orientationCompensation) {
                mOrientationCompensation = orientationCompensation;
                setOrientationIndicator(mOrientationCompensation);
            }
        }
    }

    /**
     * A null list of supported values counts as not supported.
     */
    public static boolean isSupported(String value, List<String> supported) {
        return supported == null ? false : supported.indexOf(value) >= 0;
    }

    private Bitmap rotate(Bitmap bitmap, int degree) {
        return rotateAndMirror(bitmap, degree, false);
    }

    /**
     * Rotates about the bitmap centre; when mirroring, it flips the x axis and shifts by the width
     * (0 or 180 degrees) or the height (90 or 270) so the image returns to positive space. Degrees
     * are normalised first, so -90 is treated as 270, and any angle that is not a multiple of 90
     * throws when mirroring.
     */
    private Bitmap rotateAndMirror(Bitmap b, int degrees, boolean mirror) {
        if ((degrees != 0 || mirror) && b != null) {
            Matrix m = new Matrix();
            m.setRotate(degrees,
                    (float) b.getWidth() / 2, (float) b.getHeight() / 2);
            if (mirror) {
                m.postScale(-1, 1);
                degrees = (degrees + 360) % 360;
                switch (degrees) {
                    case 0:
                    case 180:
                        m.postTranslate(b.getWidth(), 0);
                        break;
                    case 90:
                    case 270:
                        m.postTranslate(b.getHeight(), 0);
                        break;
                    default:
                        throw new IllegalArgumentException(
                                "Invalid degrees=" + degrees);
                }
            }
            try {
                Bitmap b2 = Bitmap.createBitmap(
                        b, 0, 0, b.getWidth(), b.getHeight(), m, true);
                // The input is recycled once a new bitmap exists, so callers must not use the
                // bitmap they passed in.
                if (b != b2) {
                    b.recycle();
                    b = b2;
                }
            } catch (OutOfMemoryError ex) {
                // We have no memory to rotate. Return the original bitmap.
            }
        }
        return b;
    }

    /**
     * Returns the current preview size read fresh from the device on each call; focus and tap
     * geometry use it as the coordinate space of the view.
     */
    public Camera.Size getResolution() {
        Camera.Size p = mCameraDevice.getParameters().getPreviewSize();
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return p;
    }

    /**
     * 预览
     */
    private void startPreview() throws CameraHardwareException {
        if (mPausing || isFinishing())
            return;

        ensureCameraDevice();

        if (mPreviewing)
            stopPreview();

        try {
            setPreviewDisplay(mSurfaceHolder);
            setCameraDisplayOrientation(this, mCameraId, mCameraDevice);
            setCameraParameters(UPDATE_PARAM_ALL);
            mCameraDevice.setErrorCallback(mErrorCallback);

            Log.v(TAG, "startPreview");
            mCameraDevice.startPreview();

        } catch (Throwable ex) {
            closeCamera();
            throw new RuntimeException("startPreview failed", ex);
        }
        // State is reset only after a successful start, which makes the camera idle again for
        // focus and snapping.
        mPreviewing = true;
        mZoomState = ZOOM_STOPPED;
        mStatus = IDLE;
    }

    /**
     * Any failure closes the camera first, so the next startPreview opens a fresh device.
     */
    private void setPreviewDisplay(SurfaceHolder holder) {
        try {
            mCameraDevice.setPreviewDisplay(holder);
        } catch (Throwable ex) {
            closeCamera();
            throw new RuntimeException("setPreviewDisplay failed", ex);
        }

    }

    private void resetExposureCompensation() {

    }

    /**
     * Decodes the JPEG, rotates it, re-encodes it as JPEG at quality 80 into filePath and returns
     * whether the write happened. Any throwable, including a null decode result or a failed
     * mkdirs, returns false.
     */
    private boolean saveDataToFile(String filePath, byte[] data) {
        boolean flag = false;
        Bitmap b1 = null, b2 = null;

        BufferedOutputStream stream = null;
        // The rotation computed at capture is applied before saving. Without a known device
        // orientation the front camera is rotated by -90 degrees and the back camera by 90 degrees.
        float angle = mCaptureRotation >= 0 ? mCaptureRotation
                : (CameraHolder.instance().getCameraInfo()[mCameraId].facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? -90f : 90f);

        try {
            Camera.Size s = mParameters.getPictureSize();
            Camera.Size preViewsize = mParameters.getPreviewSize();
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int dw = display.getWidth();
            int dh = display.getHeight();
            BitmapFactory.Options newOpts = new BitmapFactory.Options();
            newOpts.inTargetDensity = getResources().getDisplayMetrics().densityDpi;
            newOpts.inDensity = 240;
            // With inScaled false the density settings do not resize the decode; only inSampleSize
            // changes the size.
            newOpts.inScaled = false;
            // Halve the decoded size when the picture is far larger than the preview.
            if (s.height * s.width > preViewsize.height * preViewsize.width * 2) {
                newOpts.inSampleSize = 2;
            }
            b1 = BitmapFactory.decodeByteArray(data, 0, data.length, newOpts);

            Matrix matrix = new Matrix();
            matrix.reset();

            matrix.setRotate(angle);
            b2 = Bitmap.createBitmap(b1, 0, 0, b1.getWidth(), b1.getHeight(), matrix, true);

            File outfile = new File(filePath);
            File dir = outfile.getParentFile();
            // The parent directory is created if missing; if it cannot be created nothing is
            // written and the method returns false.
            if (dir.exists() || dir.mkdirs()) {
                stream = new BufferedOutputStream(new FileOutputStream(outfile));
                b2.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                stream.flush();
                flag = true;
            }
        } catch (Throwable ex) {
            flag = false;
        } finally {
            // The stream is closed and both bitmaps recycled whether or not the save worked.
            Utility.closeSilently(stream);
            if (b1 != null) {
                b1.recycle();
            }
            if (b2 != null) {
                b2.recycle();
            }
        }

        return flag;
    }

    /**
     * Reads fresh parameters, applies each group whose bit is set, then commits once. For example,
     * 3 runs the initialize and zoom groups, and -1 runs all three.
     */
    private void setCameraParameters(int updateSet) {
        mParameters = mCameraDevice.getParameters();

        if ((updateSet & UPDATE_PARAM_INITIALIZE) != 0) {
            updateCameraParametersInitialize();
        }

        if ((updateSet & UPDATE_PARAM_ZOOM) != 0) {
            updateCameraParametersZoom();
        }

        if ((updateSet & UPDATE_PARAM_PREFERENCE) != 0) {
            updateCameraParametersPreference();
        }

        mCameraDevice.setParameters(mParameters);
    }

    /**
     * Adds the requested groups to mUpdateSet. With no device the pending set is dropped, since
     * opening applies everything; when idle the set is applied and cleared; otherwise one retry is
     * queued for 1000 ms, and that retry passes 0 so only the set already collected is applied.
     */
    private void setCameraParametersWhenIdle(int additionalUpdateSet) {
        mUpdateSet |= additionalUpdateSet;
        if (mCameraDevice == null) {
            // We will update all the parameters when we open the device, so
            // we don't need to do anything now.
            mUpdateSet = 0;
        } else if (isCameraIdle()) {
            setCameraParameters(mUpdateSet);
            mUpdateSet = 0;
        } else {
            // At most one retry message is pending at a time.
            if (!mHandler.hasMessages(SET_CAMERA_PARAMETERS_WHEN_IDLE)) {
                mHandler.sendEmptyMessageDelayed(SET_CAMERA_PARAMETERS_WHEN_IDLE, 1000);
            }
        }
    }

    /**
     * Chooses the highest supported preview frame rate; a null list leaves the rate unchanged.
     */
    private void updateCameraParametersInitialize() {
        List<Integer> frameRates = mParameters.getSupportedPreviewFrameRates();
        if (frameRates != null) {
            Integer max = Collections.max(frameRates);
            mParameters.setPreviewFrameRate(max);
        }
    }

    /**
     * Converts pixels to dip with rounding; at density 3.0, 600 px gives (int)(200 + 0.5) = 200.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /**
     * Picture size is chosen first because the preview size is matched to its aspect ratio. The
     * top and bottom bars may also grow, the preview size may be committed early, and the tap
     * matrix is rebuilt last.
     */
    private void updateCameraParametersPreference() {
        // Set picture height & width.
        initialCameraPictureSize(this, mParameters);
        Camera.Size pSize = mParameters.getPictureSize();

        // Set preview.
        Display display = getWindowManager().getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);
        Log.i(TAG, "display size " + p.x + "  " + p.y);
        // Example: a 1080x2340 display leaves 1260 beyond a square, ky is 630, and at density 3.0
        // dKSize is 210; both bars grow to that value only when it exceeds their current height. A
        // landscape display gives a negative value, so the bars never grow.
        int dyda = (int) (p.y - p.x * 1.0);
        int ky = dyda / 2;
        int dKSize = px2dip(this, ky);
        if (dKSize > mSwitchLayout.getLayoutParams().height) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mSwitchLayout
                    .getLayoutParams();
            params.height = dKSize;
            mSwitchLayout.setLayoutParams(params);
            params = (RelativeLayout.LayoutParams) mControlLayout
                    .getLayoutParams();
            params.height = dKSize;
            mControlLayout.setLayoutParams(params);
        }
        List<Camera.Size> sizes = mParameters.getSupportedPreviewSizes();
        for (Camera.Size s : sizes) {
            Log.i(TAG, "preview size " + s.width + "  " + s.height);
        }
        // Example: a 4000x3000 picture gives a target ratio of about 1.333, so only preview sizes
        // near 4:3 are preferred.
        Camera.Size optimalSize = getOptimalPreviewSize(sizes, (double) pSize.width / pSize.height);

        if (optimalSize != null && !mParameters.getPreviewSize().equals(optimalSize)) {
            mParameters.setPreviewSize(optimalSize.width, optimalSize.height);
            // Apply the new preview size and read the parameters back.
            mCameraDevice.setParameters(mParameters);
            mParameters = mCameraDevice.getParameters();
        }

        mParameters.setJpegQuality(100);

        setMatrix();

    }

    /**
     * Builds the driver-to-view matrix for the current preview size and camera facing, then stores
     * its inverse in mMatrix; a zero-sized preview leaves the old matrix as it was.
     */
    private void setMatrix() {
        Camera.Size resolution = getResolution();

        if (resolution.width == 0 || resolution.height == 0)
            return;
        Matrix matrix = new Matrix();
        // Build the driver-to-view matrix, then invert it to map taps to
        // driver coordinates.
        Camera.CameraInfo info = CameraHolder.instance().getCameraInfo()[mCameraId];
        boolean front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
        int degrees = getDisplayRotation(this);
        // The same orientation formula as setCameraDisplayOrientation, so taps map through the
        // rotation that the preview shows.
        int displayOrientation = front ? (360 - (info.orientation + degrees) % 360) % 360
                : (info.orientation - degrees + 360) % 360;
        prepareMatrix(matrix, front, displayOrientation, resolution.width,
                resolution.height);
        matrix.invert(mMatrix);
    }

    /**
     * Centres the focus area on the preview and drops the metering area when focus areas are
     * supported.
     */
    public void resetTouchFocus() {
        if (isFocusAreaSupported(mParameters)) {
            initializeFocusAreas(getResolution().width / 2, getResolution().height / 2);
        }
        if (isFocusAreaSupported(mParameters)) {
            resetMeteringAreas();
        }
    }

    /**
     * A null metering list passed to setMeteringAreas lets the driver pick its own metering.
     */
    private void resetMeteringAreas() {
        mMeteringArea = null;
    }

    /**
     * Keeps only sizes whose area exceeds the screen area. Among them it prefers the smallest
     * within 0.05 of 4:3, then the smallest of the rest, and only if none qualify the size whose
     * height is closest to the shorter display side. Example: on a 1080x2340 screen (2,527,200
     * pixels), among 4000x3000, 2592x1944 and 1920x1080 the last is excluded and 2592x1944 wins as
     * the smaller 4:3 size.
     */
    private Camera.Size getOptimalCaptureSize(List<Camera.Size> sizes, Point size) {
        if (sizes == null) return null;
        double minDiff = Double.MAX_VALUE;
        double aspectRatio = 4.0 / 3.0;
        double aspectRatioTolerance = 0.05;

        Camera.Size optimalSize = null;
        Display display = getWindowManager().getDefaultDisplay();
        int h = display.getHeight();
        int w = display.getWidth();
        int targetHeight = Math.min(h, w);
        // The display height is used when the shorter side reads as zero or less; the value
        // matters only for the closest-height fallback.
        if (targetHeight <= 0) {
            // We don't know the size of SurfaceView, use screen height
            WindowManager windowManager =
                    (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            targetHeight = windowManager.getDefaultDisplay().getHeight();
        }
        // Only sizes larger than the screen area are candidates.
        List<Camera.Size> bigEnoughSizes = new ArrayList<Camera.Size>();

        for (Camera.Size size1 : sizes) {
            if (size1.height * size1.width > size.x * size.y) {
                bigEnoughSizes.add(size1);
            }
        }
        // Smallest candidate matching the aspect ratio
        double minAreaSize = Double.MAX_VALUE;
        // Smallest candidate not matching the aspect ratio
        Camera.Size biggestSize = null;
        double minOtherAreaSize = Double.MAX_VALUE;
        for (Camera.Size size1 : bigEnoughSizes) {
            if (Math.abs((double) size1.width / size1.height - aspectRatio) > aspectRatioTolerance) {
                if (size1.height * size1.width < minOtherAreaSize) {
                    minOtherAreaSize = size1.height * size1.width;
                    biggestSize = size1;
                }
            } else {
                if (size1.height * size1.width < minAreaSize) {
                    minAreaSize = size1.height * size1.width;
                    optimalSize = size1;
                }
            }
        }

        if (optimalSize == null) {
            optimalSize = biggestSize;
        }

        if (null != optimalSize)
            Log.e(TAG, "get picture size " + optimalSize.width + "  " + optimalSize.height + "ratio=" + aspectRatio);


        // Fall back to the size closest to the target height
        if (optimalSize == null) {
            Log.v(TAG, "No preview size match the aspect ratio");
            minDiff = Double.MAX_VALUE;
            // Fallback over all sizes when none is larger than the screen.
            for (Camera.Size size1 : sizes) {
                if (Math.abs(size1.height - targetHeight) < minDiff) {
                    optimalSize = size1;
                    minDiff = Math.abs(size1.height - targetHeight);
                }
            }
        }

        return optimalSize;
    }

    /**
     * Among sizes within 0.05 of targetRatio it picks the one whose height is closest to the
     * shorter display side, and otherwise falls back to closest height ignoring ratio. Example:
     * ratio 1.333 on a 1080x2340 display gives target 1080, so 1440x1080 (difference 0) wins over
     * 1280x960 (difference 120).
     */
    private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, double targetRatio) {
        if (sizes == null) return null;
        double minDiff = Double.MAX_VALUE;
        double aspectRatio = targetRatio;
        double aspectRatioTolerance = 0.05;

        Camera.Size optimalSize = null;

        double minDeff = Double.MAX_VALUE;

        Display display = getWindowManager().getDefaultDisplay();
        int h = display.getHeight();
        int w = display.getWidth();
        int targetHeight = Math.min(h, w);
        if (targetHeight <= 0) {
            //We don't know the size of SurfaceView, use screen height
            WindowManager windowManager =
                    (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            targetHeight = windowManager.getDefaultDisplay().getHeight();
        }

        minDeff = Double.MAX_VALUE;
        for (Camera.Size size1 : sizes) {
            if (Math.abs((double) size1.width / size1.height - aspectRatio) > aspectRatioTolerance)
                continue;
            else {
                if (Math.abs(size1.height - targetHeight) < minDeff) {
                    optimalSize = size1;
                    minDeff = Math.abs(size1.height - targetHeight);
                }
            }
        }

        if (null != optimalSize)
            Log.e(TAG, "get previeew size " + optimalSize.width + "  " + optimalSize.height + "ratio=" + aspectRatio);

        if (optimalSize == null) {
            Log.v(TAG, "No preview size match the aspect ratio");
            for (Camera.Size size1 : sizes) {
                if (Math.abs(size1.height - targetHeight) < minDiff) {
                    optimalSize = size1;
                    minDiff = Math.abs(size1.height - targetHeight);
                }
            }
        }
        return optimalSize;
    }

    /**
     * A null list of supported sizes leaves the picture size as the driver already has it.
     */
    private void initialCameraPictureSize(Context context, Camera.Parameters param) {
        List<Camera.Size> sizes = param.getSupportedPictureSizes();
        if (sizes == null)
            return;

        Display display = getWindowManager().getDefaultDisplay();
        Point p = new Point();
        display.getSize(p);

        setCameraPictureSize(p, sizes, param);

        Log.e(TAG, "No supported picture size found");
    }

    public static boolean isMeteringAreaSupported(Camera.Parameters param) {
        return param.getMaxNumMeteringAreas() > 0;
    }

    /**
     * Gated on focus-area support; mMeteringArea may be null here, which hands metering back to
     * the driver.
     */
    private void setMeteringAreasIfSupported() {
        if (!isFocusAreaSupported(mParameters))
            return;
        mParameters.setMeteringAreas(mMeteringArea);
    }

    /**
     * A null focus list is skipped, so the previous areas stay in place.
     */
    private void setFocusAreasIfSupported() {
        if (!isFocusAreaSupported(mParameters))
            return;
        if (mFocusArea != null) {
            mParameters.setFocusAreas(mFocusArea);
        }
    }

    /**
     * Re-applies the stored zoom level; onResume and switchCameraId reset it to 0 before
     * restarting the preview.
     */
    private void updateCameraParametersZoom() {
        // Set zoom.
        if (mParameters.isZoomSupported()) {
            mParameters.setZoom(mZoomValue);
        }
    }

    /**
     * Created when the activity is constructed, so its messages run on the main thread. Any
     * throwable while handling a message shows the camera error dialog and finishes the activity.
     */
    private class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case RESTART_PREVIEW: {
                        restartPreview();
                        // Measures the time from the JPEG callback to the restarted preview, then
                        // clears the mark so it is logged only once.
                        if (mJpegPictureCallbackTime != 0) {
                            long now = System.currentTimeMillis();
                            mJpegCallbackFinishTime = now - mJpegPictureCallbackTime;
                            Log.v(TAG, "mJpegCallbackFinishTime = "
                                    + mJpegCallbackFinishTime + "ms");
                            mJpegPictureCallbackTime = 0;
                        }
                        break;
                    }

                    case FIRST_TIME_INIT: {
                        initializeFirstTime();
                        break;
                    }

                    case CLEAR_SCREEN_DELAY: {
                        CameraActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                        break;
                    }

                    case RESET_TOUCH_FOCUS: {
                        // Ends a touch focus after its delay; a pending snap keeps its state, so
                        // the capture still runs.
                        cancelAutoFocus();
                        break;
                    }

                    case SET_CAMERA_PARAMETERS_WHEN_IDLE: {
                        setCameraParametersWhenIdle(0);
                        break;
                    }
                }
            } catch (Throwable t) {
                showCameraErrorAndFinish();
            }
        }
    }

    /**
     * Requires no snapshot, no focus in any state, a running preview and a positive remaining
     * count.
     */
    private boolean canTakePicture() {
        return isCameraIdle() && mPreviewing && (mPicturesRemaining > 0);
    }

    /**
     * Starts autofocus only from the idle state; onSingleTapUp cancels any earlier focus first so
     * that this check passes.
     */
    private void autoFocus() {
        if (canTakePicture()) {
            Log.v(TAG, "Start autofocus.");
            mFocusStartTime = System.currentTimeMillis();
            mFocusState = FOCUSING;
            updateFocusIndicator();
            mCameraDevice.autoFocus(mAutoFocusCallback);
        }
    }

    /**
     * Tells the driver to cancel only when a focus was started and no snapshot is running. The
     * state is then cleared unless a snap is waiting on the focus result.
     */
    private void cancelAutoFocus() {
        if ((mStatus != SNAPSHOT_IN_PROGRESS) && (mFocusState == FOCUSING
                || mFocusState == FOCUS_SUCCESS
                || mFocusState == FOCUS_FAIL)) {
            Log.v(TAG, "Cancel autofocus.");
            mCameraDevice.cancelAutoFocus();
        }

        if (mFocusState != FOCUSING_SNAP_ON_FINISH) {
            clearFocusState();
        }
    }

    /**
     * The constructor can throw on some devices; the tone then stays null and focus runs without a
     * beep.
     */
    private void initializeFocusTone() {
        // Initialize focus tone generator.
        try {
            mFocusToneGenerator = new ToneGenerator(
                    AudioManager.STREAM_SYSTEM, FOCUS_BEEP_VOLUME);
        } catch (Throwable ex) {
            // ToneGenerator constructor can throw RuntimeException.
            Log.w(TAG, "Exception caught while creating tone generator: ", ex);
            mFocusToneGenerator = null;
        }
    }

    private void checkStorage() {
        calculatePicturesRemaining();
    }

    /**
     * Sets a fixed positive count, so canTakePicture's remaining-count check always passes once
     * this has run.
     */
    private int calculatePicturesRemaining() {
        mPicturesRemaining = 246579200;

        return mPicturesRemaining;

    }

    /*
     * Make sure we only open a camera at the beginning. On pause, we release it.
     */
    private void ensureCameraDevice() throws CameraHardwareException {
        if (mCameraDevice == null) {
            mCameraDevice = CameraHolder.instance().open(mCameraId);
        }
    }

    /**
     * 拍照完成的回调
     */
    private final class JpegPictureCallback implements Camera.PictureCallback {
        @Override
        public void onPictureTaken(byte[] jpegData, Camera camera) {
            if (mPausing) {
                return;
            }

            mJpegPictureCallbackTime = System.currentTimeMillis();
            mCameraDevice.stopPreview();
            mImageCapture.storeImage(jpegData, camera);
            calculatePicturesRemaining();
        }
    }

    /**
     * 聚焦完成的回调
     */
    private final class AutoFocusCallback implements Camera.AutoFocusCallback {
        @Override
        public void onAutoFocus(boolean focused, Camera camera) {
            mFocusCallbackTime = System.currentTimeMillis();
            mAutoFocusTime = mFocusCallbackTime - mFocusStartTime;
            Log.v(TAG, "mAutoFocusTime = " + mAutoFocusTime + "ms");

            if (mFocusState == FOCUSING_SNAP_ON_FINISH) {
                // Take the picture no matter focus succeeds or fails.
                if (focused) {
                    mFocusState = FOCUS_SUCCESS;
                } else {
                    mFocusState = FOCUS_FAIL;
                }
                mImageCapture.onSnap();
            } else if (mFocusState == FOCUSING) {
                // Focus key or autofocus
                if (mFocusToneGenerator != null) {
                    mFocusToneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP2);
                }
                if (focused) {
                    mFocusState = FOCUS_SUCCESS;

                } else {
                    mFocusState = FOCUS_FAIL;
                }
            }
            updateFocusIndicator();
        }
    }

    /**
     * FOCUSING and FOCUSING_SNAP_ON_FINISH both show the in-progress look; FOCUS_NOT_STARTED
     * clears the rectangle.
     */
    private void updateFocusIndicator() {
        if (mFocusRectangle == null)
            return;

        if (mFocusState == FOCUSING || mFocusState == FOCUSING_SNAP_ON_FINISH) {
            mFocusRectangle.showStart();
        } else if (mFocusState == FOCUS_SUCCESS) {
            mFocusRectangle.showSuccess();
        } else if (mFocusState == FOCUS_FAIL) {
            mFocusRectangle.showFail();
        } else {
            mFocusRectangle.clear();
        }
    }

    /**
     * 拍照操作
     */
    private class ImageCapture {

        private void capture() {
            Log.i(TAG, "capture Orientation= " + mOrientation);
            // Example: a back camera with orientation 90 and the device at 90 gives (90 + 90) %
            // 360 = 180; a front camera with orientation 270 and the device at 90 gives (270 - 90
            // + 360) % 360 = 180.
            int orientation = 0;
            if (mOrientation != OrientationEventListener.ORIENTATION_UNKNOWN) {
                Camera.CameraInfo info = CameraHolder.instance().getCameraInfo()[mCameraId];
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    orientation = (info.orientation - mOrientation + 360) % 360;
                } else {
                    orientation = (info.orientation + mOrientation) % 360;
                }
            }

            // The rotation is not set on the device; saveDataToFile applies it to the decoded
            // bitmap instead.
            mCaptureRotation = mOrientation != OrientationEventListener.ORIENTATION_UNKNOWN ? orientation : -1;
            Log.i(TAG, "capture rotation= " + orientation);
            try {
                // A rejected parameter commit is only logged and the capture goes ahead.
                mCameraDevice.setParameters(mParameters);
            } catch (Exception ex) {
                MuLog.error(TAG, ex);
            }
            // Only the JPEG callback is supplied, so no raw or postview data is delivered.
            mCameraDevice.takePicture(mShutterCallback, null, null, new JpegPictureCallback());
            // The platform stops the preview when it takes a picture, so a new start is needed
            // before the next shot.
            mPreviewing = false;
        }

        public void initiate() {
            if (mCameraDevice == null) {
                return;
            }
            capture();
        }

        public void onSnap() {
            // A second press during a capture, or any press while paused, is ignored.
            if (mPausing || (mStatus == SNAPSHOT_IN_PROGRESS)) {
                return;
            }

            mStatus = SNAPSHOT_IN_PROGRESS;
            mImageCapture.initiate();
        }

        /**
         * A successful save switches to the review layout; a failed save goes back to the preview
         * and shows a short toast.
         */
        public void storeImage(byte[] data, Camera camera) {
            if (saveDataToFile(mImagePath, data)) {
                showShutterView();
            } else {
                restartPreview();
                showPreviewView();
                Toast.makeText(CameraActivity.this, "照片保存失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 缩放监听
     */
    private final class ZoomListener implements Camera.OnZoomChangeListener {
        @Override
        public void onZoomChange(int value, boolean stopped, Camera camera) {
            Log.v(TAG, "Zoom changed: value=" + value + ". stopped=" + stopped);
            mZoomValue = value;
            // Keep mParameters up to date.
            mParameters.setZoom(mZoomValue);
            if (stopped && mZoomState != ZOOM_STOPPED) {
                if (value != mTargetZoomValue) {
                    mCameraDevice.startSmoothZoom(mTargetZoomValue);
                    mZoomState = ZOOM_START;
                } else {
                    mZoomState = ZOOM_STOPPED;
                }
            }
        }
    }

    /**
     * Only logs the media-server-died error; nothing is reopened.
     */
    private static final class ErrorCallback implements Camera.ErrorCallback {

        @Override
        public void onError(int error, Camera camera) {
            switch (error) {
                case Camera.CAMERA_ERROR_SERVER_DIED:
                    Log.v(TAG, "media server died");
                    break;
            }
        }
    }

    /**
     * Maps driver coordinates (-1000..1000) to view pixels. Example for a 1920x1080 view, no
     * mirror, rotation 0: (-1000, -1000) scales to (-960, -540) and translates to (0, 0), while
     * (1000, 1000) ends at (1920, 1080).
     */
    public void prepareMatrix(Matrix matrix, boolean mirror, int displayRotation,
                              int viewWidth, int viewHeight) {
        // Need mirror for front camera.
        matrix.setScale(mirror ? -1 : 1, 1);
        // This is the value for android.hardware.Camera.setDisplayOrientation.
        matrix.postRotate(displayRotation);
        // Camera driver coordinates range from (-1000, 1000).
        // UI coordinates range from (0, width) and (0, height).
        matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
    }

    /**
     * Converts the display rotation constant to degrees; any unknown value counts as 0.
     */
    private int getDisplayRotation(android.app.Activity activity) {
        int rotation = activity.getWindowManager().getDefaultDisplay()
                .getRotation();
        switch (rotation) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }
        return 0;
    }

    /**
     * The max check runs first, so when min exceeds max the result is max; clamp(50, 0, 30) gives
     * 30.
     */
    public int clamp(int x, int min, int max) {
        if (x > max) {
            return max;
        }
        if (x < min) {
            return min;
        }
        return x;
    }

    /**
     * Builds a square of side areaSize around the tap, kept inside the preview, and maps it into
     * driver space. Example with a 1920x1080 preview: the side is 240, and a tap at (1900, 100)
     * gives left clamp(1780, 0, 1680) = 1680 and top clamp(-20, 0, 840) = 0. With no mirror or
     * rotation this maps to about (750, -1000, 1000, -556).
     */
    private void calculateTapArea(int x, int y, float areaMultiple, Rect rect) {
        int areaSize = (int) (getAreaSize() * areaMultiple);
        int left = clamp(x - areaSize / 2, 0, getResolution().width - areaSize);
        int top = clamp(y - areaSize / 2, 0, getResolution().height - areaSize);

        RectF rectF = new RectF(left, top, left + areaSize, top + areaSize);
        mMatrix.mapRect(rectF);
        rectFToRect(rectF, rect);
    }

    /**
     * Rounds each edge to the nearest integer, so the driver receives integer coordinates.
     */
    public void rectFToRect(RectF rectF, Rect rect) {
        rect.left = Math.round(rectF.left);
        rect.top = Math.round(rectF.top);
        rect.right = Math.round(rectF.right);
        rect.bottom = Math.round(rectF.bottom);
    }

    /**
     * Focus areas need both at least one supported area and support for auto focus mode.
     */
    public boolean isFocusAreaSupported(Camera.Parameters param) {
        return (param.getMaxNumFocusAreas() > 0
                && isSupported(Camera.Parameters.FOCUS_MODE_AUTO,
                param.getSupportedFocusModes()));
    }

    /**
     * One area with weight 1 is created the first time and its rect updated in place afterwards.
     */
    private void initializeFocusAreas(int x, int y) {
        if (mFocusArea == null) {
            mFocusArea = new ArrayList<Camera.Area>();
            mFocusArea.add(new Camera.Area(new Rect(), 1));
        }
        calculateTapArea(x, y, 1f, mFocusArea.get(0).rect);
    }

    /**
     * The metering square is 1.5 times the focus square and has weight 1000.
     */
    private void initializeMeteringAreas(int x, int y) {
        if (mMeteringArea == null) {
            mMeteringArea = new ArrayList<Camera.Area>();
            mMeteringArea.add(new Camera.Area(new Rect(), 1000));
        }

        // Initialize the metering rect.
        calculateTapArea(x, y, 1.5f, mMeteringArea.get(0).rect);
    }

    /**
     * One eighth of the longer preview side; 1920x1080 gives 240.
     */
    private int getAreaSize() {
        return Math.max(getResolution().width, getResolution().height) / 8;
    }

    /**
     * mPausing is set first so that callbacks and startPreview return early, then the preview
     * stops and the camera is released. The orientation listener exists only after first-time
     * setup. Pending restart and first-init messages are removed; resetScreenOn removes the screen
     * timer.
     */
    @Override
    public void onPause() {
        mPausing = true;

        stopPreview();
        closeCamera();
        resetScreenOn();

        if (mFirstTimeInitialized) {
            mOrientationListener.disable();
        }

        if (mFocusToneGenerator != null) {
            mFocusToneGenerator.release();
            mFocusToneGenerator = null;
        }

        mImageCapture = null;

        // Remove the messages in the event queue.
        mHandler.removeMessages(RESTART_PREVIEW);

        mHandler.removeMessages(FIRST_TIME_INIT);

        super.onPause();
    }

    /**
     * CameraHolder releases the device it handed out; the field is cleared so ensureCameraDevice
     * reopens it, and mPreviewing is reset because the preview ended along with it.
     */
    private void closeCamera() {
        if (mCameraDevice != null) {
            CameraHolder.instance().release();
            mCameraDevice.setZoomChangeListener(null);
            mCameraDevice = null;
            mPreviewing = false;
        }

    }

    /**
     * Restarts the preview unless it is already running (as it is right after onCreate) or the
     * first start failed, and returns early if the restart fails. First or later setup runs only
     * once a surface exists, since surfaceChanged covers the other case.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPausing = false;
        mJpegPictureCallbackTime = 0;
        mZoomValue = 0;
        // Start the preview if it is not started.
        mImageCapture = new ImageCapture();

        if (!mPreviewing && !mStartPreviewFail) {
            resetExposureCompensation();
            if (restartPreview() == false) {
                return;
            }

        }

        if (mSurfaceHolder != null) {
            // If first time initialization is not finished, put it in the
            // message queue.
            if (!mFirstTimeInitialized) {
                mHandler.sendEmptyMessage(FIRST_TIME_INIT);
            } else {
                initializeSecondTime();
            }
        }

        keepScreenOnAwhile();

    }

    @Override
    public void onStart() {

        super.onStart();

    }

    /**
     * Stores the holder even when no camera is open, so the next startPreview can attach it.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder.getSurface() == null) {
            Log.d(TAG, "holder.getSurface() == null");
            return;
        }
        mSurfaceHolder = holder;
        if (mCameraDevice == null) {
            return;
        }
        if (mPausing || isFinishing()) {
            return;
        }
        // When the preview already runs and the surface is being created, attaching the display is
        // enough; otherwise the whole preview restarts.
        if (mPreviewing && holder.isCreating()) {
            try {
                setPreviewDisplay(holder);
            } catch (Exception e) {
                showCameraErrorAndFinish();
            }
        } else {
            restartPreview();
        }
        // First-time setup is queued rather than run inline, so it runs after this callback
        // returns.
        if (!mFirstTimeInitialized) {
            mHandler.sendEmptyMessage(FIRST_TIME_INIT);
        } else {
            initializeSecondTime();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    /**
     * The preview must stop before the surface goes away; clearing the holder makes a later start
     * run with no display until surfaceChanged.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        stopPreview();
        mSurfaceHolder = null;
    }

    /**
     * Review layout: hides the switch button and the preview controls and shows the shutter review
     * controls; showPreviewView does the reverse.
     */
    public void showShutterView() {
        mSwitchButton.setVisibility(View.GONE);
        mPreviewLayout.setVisibility(View.GONE);
        mShutterLayout.setVisibility(View.VISIBLE);
    }

    public void showPreviewView() {
        mSwitchButton.setVisibility(View.VISIBLE);
        mPreviewLayout.setVisibility(View.VISIBLE);
        mShutterLayout.setVisibility(View.GONE);
    }

    /**
     * Rotates every on-screen button by the same compensation angle.
     */
    private void setOrientationIndicator(int degree) {

        mSwitchButton.setDegree(degree);
        mShutterReviewButton.setDegree(degree);
        mShutterCancelButton.setDegree(degree);
        mShutterOkButton.setDegree(degree);
        mPreviewCancelButton.setDegree(degree);
        mPreviewShutterButton.setDegree(degree);

    }


    /**
     * Idle means no snapshot and focus not started; switching cameras, applying parameters and
     * autofocus all require it.
     */
    private boolean isCameraIdle() {
        return (mStatus == IDLE) && (mFocusState == FOCUS_NOT_STARTED);
    }

    /**
     * Receives SD card status changes.
     */
    public final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_MEDIA_MOUNTED)
                    || action.equals(Intent.ACTION_MEDIA_UNMOUNTED)
                    || action.equals(Intent.ACTION_MEDIA_CHECKING)) {
                checkStorage();
            } else if (action.equals(Intent.ACTION_MEDIA_SCANNER_FINISHED)) {
                checkStorage();
            }
        }
    };

    /**
     * 切换摄像头 ：前置，后置
     */
    private void switchCameraId() {
        if (mPausing || !isCameraIdle())
            return;

        // With a single camera there is nothing to switch to.
        if (mNumberOfCameras == 1)
            return;

        mNumberOfCameras = CameraHolder.instance().getNumberOfCameras();
        int refType = Camera.CameraInfo.CAMERA_FACING_FRONT;
        if (CameraHolder.instance().getCameraInfo()[mCameraId].facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            refType = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
        if (mNumberOfCameras > 0) {
            for (int i = 0; i < mNumberOfCameras; i++) {
                if (CameraHolder.instance().getCameraInfo()[i].facing == refType) {
                    mCameraId = i;
                    break;
                }

            }
        }

        stopPreview();
        closeCamera();
        mHandler.removeMessages(RESTART_PREVIEW);
        mJpegPictureCallbackTime = 0;
        mZoomValue = 0;
        resetExposureCompensation();

        if (restartPreview() == false)
            return;
        // Zoom limits are read again because the new device may differ.
        initializeZoom();
    }

    /**
     * Returns false after showing the error dialog only for CameraHardwareException; other
     * failures propagate to the caller.
     */
    private boolean restartPreview() {
        try {
            startPreview();

        } catch (CameraHardwareException e) {
            CameraActivity.this.showCameraErrorAndFinish();
            return false;
        }
        return true;
    }

    /**
     * The flags and focus state are reset even when nothing was previewing.
     */
    private void stopPreview() {
        if (mCameraDevice != null && mPreviewing) {
            Log.v(TAG, "stopPreview");
            mCameraDevice.stopPreview();
        }

        mPreviewing = false;

        clearFocusState();
    }

    private void clearFocusState() {
        mFocusState = FOCUS_NOT_STARTED;
        updateFocusIndicator();
    }

    /**
     * Records the maximum zoom only when zoom is supported; the current level is not changed here.
     */
    private void initializeZoom() {
        if (!mParameters.isZoomSupported())
            return;
        mZoomMax = mParameters.getMaxZoom();
        Log.i(TAG, "initializeZoom");
    }

    private void resetScreenOn() {
        mHandler.removeMessages(CLEAR_SCREEN_DELAY);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Builds a timestamped path under camera/pictures in the app's private files directory; an
     * existing file at that path is deleted, and a non-directory entry in place of the folder is
     * deleted too.
     */
    public String getPictureFileName() {
        File dir = new File(getFilesDir(), "camera/pictures");
        if (!dir.exists())
            dir.mkdirs();

        if (!dir.isDirectory())
            dir.delete();

        File file = new File(dir, System.currentTimeMillis() + ".png");
        if (file.exists())
            file.delete();

        return file.getAbsolutePath();
    }

    /**
     * The loop only logs each supported size; the picture size always comes from
     * getOptimalCaptureSize, and the method always returns true.
     */
    private boolean setCameraPictureSize(Point location, List<Camera.Size> psl, Camera.Parameters param) {
        Log.i(TAG, "set size " + location.x + "  " + location.y);
        for (Camera.Size s : psl) {
            Log.i(TAG, "picture size " + s.width + "  " + s.height);
            if (s.width == location.x && s.height == location.y) {
            }
        }

        Camera.Size optimalSize = getOptimalCaptureSize(psl, location);
        param.setPictureSize(optimalSize.width, optimalSize.height);
        return true;

    }

    /**
     * Field initialisers run when the activity is built, so both callbacks exist before any
     * preview starts.
     */
    public final ShutterCallback mShutterCallback = new ShutterCallback();
    public final ErrorCallback mErrorCallback = new ErrorCallback();

    /**
     * Ignored while a snap waits for focus; any earlier focus is cancelled first so autoFocus sees
     * an idle camera. Focus and metering areas are set around the tap and committed, then focus
     * starts, with RESET_TOUCH_FOCUS posted after 4000 ms, or after 3000 ms when focus areas are
     * not supported.
     */
    public void onSingleTapUp(int x, int y) {
        if (mFocusState == FOCUSING_SNAP_ON_FINISH)
            return;
        if (mFocusState == FOCUSING
                || mFocusState == FOCUS_SUCCESS || mFocusState == FOCUS_FAIL)
            cancelAutoFocus();
        // A zero-sized preview has no usable matrix, so the tap is dropped.
        if (getResolution().width == 0 || getResolution().height == 0)
            return;

        if (isFocusAreaSupported(mParameters)) {
            initializeFocusAreas(x, y);
        }

        if (isMeteringAreaSupported(mParameters)) {
            initializeMeteringAreas(x, y);
        }

        setFocusAreasIfSupported();
        setMeteringAreasIfSupported();

        mCameraDevice.setParameters(mParameters);

        if (isFocusAreaSupported(mParameters)) {
            autoFocus();
            mHandler.sendEmptyMessageDelayed(RESET_TOUCH_FOCUS, 4000);
        } else
            mHandler.sendEmptyMessageDelayed(RESET_TOUCH_FOCUS, 3000);
    }

    /**
     * 按下时开始聚焦，松开时取消聚焦
     */
    private void doFocus(boolean pressed) {
        if (mFocusMode.equals(Camera.Parameters.FOCUS_MODE_INFINITY)
                || mFocusMode.equals(Camera.Parameters.FOCUS_MODE_FIXED)
                || mFocusMode.equals(Camera.Parameters.FOCUS_MODE_EDOF)) {
            // Do not focus if focus mode is infinity, fixed or edof.
            return;
        }
        if (pressed) {
            autoFocus();
        } else {
            cancelAutoFocus();
        }
    }

    /**
     * 拍摄与聚焦动作
     */
    private void doSnap() {
        Log.v(TAG, "doSnap: mFocusState=" + mFocusState);
        // If focus is completed, or the focus mode is infinity, fixed or edof,
        // take the photo right away.
        if (mFocusMode.equals(Camera.Parameters.FOCUS_MODE_INFINITY)
                || mFocusMode.equals(Camera.Parameters.FOCUS_MODE_FIXED)
                || mFocusMode.equals(Camera.Parameters.FOCUS_MODE_EDOF)
                || (mFocusState == FOCUS_SUCCESS || mFocusState == FOCUS_FAIL)) {
            mImageCapture.onSnap();
        } else if (mFocusState == FOCUSING) {
            // Focus is in progress; capture when it finishes.
            mFocusState = FOCUSING_SNAP_ON_FINISH;
        } else if (mFocusState == FOCUS_NOT_STARTED) {
            mImageCapture.onSnap();
        }
    }

}
