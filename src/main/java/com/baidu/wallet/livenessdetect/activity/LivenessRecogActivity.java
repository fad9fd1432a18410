/*
 * Runs a camera-based liveness check. Preview frames are converted and passed to a face tracker on
 * a background task. A 200 ms ticker reads the latest tracking result and drives the integer state
 * machine in ProcessState: wait for a face, play a scan effect, ask for a blink or mouth opening,
 * confirm the action, then capture. The tracker's verification images are reversed, JPEG-encoded
 * off the UI thread and sent in one match request, and the reply closes the screen with a success
 * or failure callback. A first timeout offers a retry and a second one fails; network results that
 * arrive while the screen is hidden are stored and replayed on resume.
 */
package com.baidu.wallet.livenessdetect.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.apollon.statistics.PayStatisticsUtil;
import com.baidu.apollon.utils.NetworkUtils;
import com.baidu.apollon.utils.PhoneUtils;
import com.baidu.apollon.utils.ResUtils;
import com.baidu.fsg.base.armor.RimArmor;
import com.baidu.idl.facesdk.FaceInfo;
import com.baidu.idl.facesdk.FaceSDK;
import com.baidu.idl.facesdk.FaceTracker;
import com.baidu.idl.facesdk.FaceVerifyData;
import com.baidu.wallet.core.beans.BeanManager;
import com.baidu.wallet.core.utils.LogUtil;
import com.baidu.wallet.core.utils.WalletGlobalUtils;
import com.baidu.wallet.livenessdetect.R;
import com.baidu.wallet.livenessdetect.SapiLivenessRecogManager;
import com.baidu.wallet.livenessdetect.LivenessStatService;
import com.baidu.wallet.livenessdetect.base.GetFPResponse;
import com.baidu.wallet.livenessdetect.base.loader.SoLoader;
import com.baidu.wallet.livenessdetect.base.callback.LivenessRecogCallback;
import com.baidu.wallet.livenessdetect.base.result.LivenessRecogResult;
import com.baidu.wallet.livenessdetect.base.result.SapiBiometricResult;
import com.baidu.wallet.livenessdetect.bean.FaceMatchBean;
import com.baidu.wallet.livenessdetect.bean.LivenessBeanResult;
import com.baidu.wallet.livenessdetect.bean.LivenessConfigLoader;
import com.baidu.wallet.livenessdetect.camera.CameraController;
import com.baidu.wallet.livenessdetect.camera.CameraSurfaceView;
import com.baidu.wallet.livenessdetect.util.FaceLandmarkUtil;
import com.baidu.wallet.livenessdetect.util.FaceScanAnimation;
import com.baidu.wallet.livenessdetect.util.LivenessErrorReporter;
import com.baidu.wallet.livenessdetect.util.StatusBarHeightUtil;
import com.baidu.wallet.livenessdetect.widget.ConstrastLoadingView;
import com.baidu.wallet.livenessdetect.widget.FaceScanView;
import com.baidu.wallet.livenessdetect.widget.TimeOutDialog;
import com.baidu.wallet.livenessdetect.widget.WhiteSuccView;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * livenessDetect Act
 */
public class LivenessRecogActivity extends LivenessBaseActivity implements Handler.Callback {
    /**
     * 流程日志标识
     */
    public static final String THTAG = "TAG_FOR_WORKFLOW";
    /**
     * 请求权限标志位
     */
    public static final int PERMISSION_REQUEST_CODE_CAMERA = 2002;
    /**
     * 倒计时时长
     */
    public static final int MILLISINFUTURE = 5000;
    /**
     * 倒计时间隔
     */
    public static final int COUNTDOWNINTERVAL = 200;
    /**
     * 人脸识别动作类型
     */
    public static final FaceTracker.ActionType action = FaceTracker.ActionType.RECOGNIZE;
    /**
     * 头部动作提示文案
     */
    public String[] headPoses;
    /**
     * Tag under which face-info query requests are registered, so
     * callbackFailureOrContinueConstrast can remove them all through BeanManager once the last
     * comparison has failed.
     */
    public static final String CHECKFACEINFOBEANTAG = "CHECKFACEINFOBEANTAG";
    /**
     * 屏幕最大亮度
     */
    public static final int SCREEN_MAX_BRIGHTNESS = 0xff;
    /**
     * 大字体
     */
    public static final int FONT_BIG = 24;
    /**
     * 小字体尺寸
     */
    public static final int FONT_SMALL = 16;
    /**
     * 活体在线配置
     */
    public GetFPResponse.LivenessConfig livenessConfig;
    /**
     * 首个活体动作类型
     */
    public long firstLivenessRcogType;
    /**
     * 首个活体动作时长(秒)
     */
    public int firstLivenessRecogTime;
    public static final String TAG = "BDLivenessRecogAct";

    /**
     * 待比对的人脸图片数据
     */
    public byte[] faceData;
    /**
     * 人脸图片签名
     */
    public byte[] faceDigest;

    /**
     * Main-looper handler built in init with this activity as its callback; it carries the delayed
     * action switch recogTimeCountRunnable and has all its callbacks removed in onDestroy.
     */
    public Handler uiHandler;
    /**
     * 状态机
     */
    public ProcessState processState;
    /**
     * 动画机
     */
    public AnimState animState;
    /**
     * 动作态定时器
     */
    public LivenessStateTimer timerCount;
    /**
     * 摄像头预览图像宽度
     */
    public int previewWidth;
    /**
     * 摄像头预览图像高度
     */
    public int previewHeight;
    /**
     * 摄像头旋转角度
     */
    public int cameraAngle;
    /**
     * 摄像头获取 image 数组
     */
    public byte[] cameraData;
    /**
     * 处理后的 image 数组
     */
    public int[] argbData = null;
    /**
     * 活体检测结果回调
     */
    public LivenessRecogCallback callback;

    /**
     * FaceScanView 宽高
     */
    public int[] canvasBitmapSize;
    // /////////// components relative ////////////
    public FrameLayout poseTipFl;
    /**
     * Main instruction text; startPoseTipAnim sets its wording and restyles it on every tip.
     */
    public TextView poseTipTv;
    /**
     * Camera preview view created in setupViews and inserted at index 0 of the root so every
     * overlay draws above it; bindSurfaceView sizes it first and resizeSurfaceView sizes it again
     * later.
     */
    public CameraSurfaceView surfaceView;
    /**
     * Camera wrapper, opened in openCamera and released in onPause, on cancel and on back; its
     * frames reach previewCallback.
     */
    public CameraController cameraInterface;
    public ViewGroup viewGroup;
    /**
     * Warning banner shown by startPoseWarningAnim; code that hides it also resets lastWaringType
     * to -1, so the next warning rewrites its text and stat digit.
     */
    public FrameLayout poseTipWarningFl;
    // 预警提示文案
    public TextView poseTipWarningTv;
    /**
     * Scan frame overlay: it supplies the layout offset and available width used for resizing,
     * shows progress steps zero to four, runs the scanning ripple and displays the frozen face
     * bitmap.
     */
    public FaceScanView xfordView;
    /**
     * Loading indicator started when capture ends and cleared by doWhenSucc before the success
     * animation.
     */
    public ConstrastLoadingView constrastLoadingView;
    public WhiteSuccView whiteSuccView;
    /**
     * Surface hosting the "lights" sweep played by startRecognizingAnim; it is visible only during
     * that 1200 ms effect.
     */
    public SurfaceView faceRecognizingSurfaceView;
    // 活体框动画控件
    public FaceScanAnimation faceScanAnimation;
    /**
     * Root background, removed once the camera surface reports a size change.
     */
    public RelativeLayout mRelForBackground;
    // /////////// components relative ////////////

    public int currentConstrastBeanPos;

    /**
     * Number of comparisons allowed; onPortraitsBuilt sets it to imageCount, and
     * callbackFailureOrContinueConstrast ends the flow when currentConstrastBeanPos reaches it.
     */
    public int totalConstrastBeanCount;
    /**
     * Holds the start time in milliseconds from init until doStatThings turns it into the seconds
     * spent on this screen.
     */
    public long statTotaltimeInActivity = 0;
    /**
     * Set to 1 at the first timeout and 2 at the second; posted with the statistics.
     */
    public int statTimeOutCount = 0;
    /**
     * Result code reported to the caller, -1 until a result is produced; doStatThings logs S when
     * it is 0 and F otherwise.
     */
    public int statErrorCode = -1;
    public String statErrorMsg = "";
    /**
     * Digits appended for each problem seen: 0 pitch, 1 yaw, 3 head angle, 2 too dark, 4 too far,
     * 5 too near, 6 no face. formatForStat compresses runs of equal digits before they are posted.
     */
    public StringBuilder statRecogErrnoString = new StringBuilder();
    public StringBuilder statRecogPath = new StringBuilder();
    /**
     * 上一个预警类型
     */
    public int lastWaringType = -1;
    /**
     * 是否已获得相机权限
     */
    public boolean isPermissionGranted = false;
    /**
     * FaceTracker 实例
     */
    public FaceTracker faceTracker;
    /**
     * 比对成功的结果
     */
    public LivenessRecogResult recogResult;
    /**
     * 是否销毁，解除一些事件监听
     */
    public boolean isActivityFinished = false;

    /**
     * 是否展示引导页面
     */
    public boolean showGuidePage = true;
    /**
     * 当前栈中是否已存在活体识别的处理操作
     */
    public int frameStack = 0;
    /**
     * 连续帧
     */
    public List<int[]> cameraDataCache = new ArrayList<>();
    /**
     * 识别结果
     */
    public FaceInfo[] faceInfos;
    /**
     * 错误码
     */
    public FaceTracker.ErrCode errorCode;

    /**
     * Set in onPause and cleared in onResume; it lets onResume skip the first resume after
     * onCreate, when getCamerPermission has already started the camera.
     */
    public boolean lifeCyclePause = false;
    // 人脸检测异步任务
    public FaceRecognizeTask faceRecognitionTask;
    /**
     * JPEG portraits built by PortraitBuildTask; each map holds "data" with the JPEG bytes and
     * "digest" with the tracker's digest.
     */
    public ArrayList<HashMap<String, byte[]>> portraitList;
    /**
     * The match request in flight, destroyed in onDestroy.
     */
    public FaceMatchBean mBean;
    /**
     * 最多采集照片上限
     */
    public int imageCount = 1;
    /**
     * 流程总超时
     */
    public int timeOut = 20;
    /**
     * Pass-through value from the request, attached to the match request when it is not null.
     */
    public String cashdesk_passthrough = "";
    /**
     * Collects events, frame timings and face results for this run; created in init.
     */
    public LivenessStatService livenessStatService;
    /**
     * 头部动作类型
     */
    public static final int HEAD_EYES_BLINK = 0;
    public static final int HEAD_DOWN = 1;
    public static final int HEAD_UP = 2;
    public static final int HEAD_TURN_LEFT = 3;
    public static final int HEAD_TURN_RIGHT = 4;
    public static final int HEAD_MOUTH_OPEN = 5;

    /**
     * Selects which FaceInfo liveness check liveNessDetect uses and which head-pose text the tip
     * shows. In this code it is only ever set to HEAD_EYES_BLINK or HEAD_MOUTH_OPEN.
     */
    public int headMode;
    public static final int HEAD_POSE_STATE_OPEN = 1;

    // 预警类型 0:太近，1:太远，2:光线太暗, 3:失去脸, 4: 超出范围
    public static final int IS_TOO_NEAR_FROM_CAMERA = 0;
    public static final int IS_TOO_FAR_FROM_CAMREA = 1;
    public static final int IS_BRIGHTNESS_TOO_DARK = 2;
    public static final int IS_LOSE_FACE_FROM_CAMREA = 3;
    public static final int IS_FACE_OUT_OR_RANGE = 4;

    /**
     * Network result received while the screen was hidden. Only the first one is kept, and
     * onResume replays it through handleLastNetworkingResult.
     */
    public LivenessBeanResult mBeanResult;

    /**
     * Whether the current portrait is the last; dofaceMatch sets it true because it sends every
     * image in one request.
     */
    public boolean isLast = true;
    /**
     * Set once resizeSurfaceView applies its layout; after that, bindSurfaceView and
     * resizeSurfaceView leave the preview size alone.
     */
    public boolean isSurfaceResized = false;
    /**
     * True from sending the match request until handleFailure or handleResponse runs; while it is
     * true, onResume only restores the frozen face image instead of restarting the camera.
     */
    public boolean isNetworkPerforming = false;
    /**
     * Set in onStop. Once the screen has been in the background, a decoded face bitmap is shown
     * immediately even while the UI is visible.
     */
    public boolean isShowFromBackground = false;
    /**
     * True between onResume and onStop; network results are deferred while it is false.
     */
    public boolean isUIStillVisible;
    /**
     * Time the first acceptable face of the current run was seen.
     */
    public long lastCurMills;
    /**
     * Task that decodes the cached frame into the frozen face image; onDestroy cancels it, which
     * also releases the overlay bitmap.
     */
    public DecodeBitmapTask mWeakDecoder;
    /**
     * Last face bitmap decoded while the UI was visible, kept so handleBackupFaceBitmap can show
     * it after the screen returns.
     */
    public Bitmap mBitmapForShowBeforeFace;

    /**
     * Marks that the tracker reported DATA_HIT_LAST; the next DATA_HIT_ONE clears cameraDataCache
     * before adding, so the cache holds a single sequence.
     */
    public boolean isFinish = false;
    /**
     * 上次的 face_id
     */
    public int lastFaceId = -1;

    /**
     * 状态机
     */
    class ProcessState {
        // 0:初始态，1:仅做正脸识别，2:正脸识别通过，3:开启正脸识别动效，4:正脸识别动效播放完毕，5:活体眨眼，6:眨眼done,
        // 7:活体张嘴动作，8:张嘴done, 9:活体成功，10:采图完毕，17:超时弹窗，19:相机打开失败
        public int stateFlag = 0;
        /**
         * Becomes true when an acceptable face is first seen; while it is false and no timeout has
         * happened, the cause found in each frame is recorded as a stat event.
         */
        public boolean faceDetected = false;
        public boolean needRestartPose = false;
        public boolean isSplashShown = false;
        public boolean isRecognizing = false;
        public boolean isCompleted = false;
        /**
         * Default 20 s budget for a run; init replaces it with timeOut seconds, and
         * recogTimeCountRunnable may stretch it.
         */
        public long timeoutMillis = 20 * 1000L;
        /**
         * Set at the first timeout, so the next timeout fails the flow instead of offering a
         * retry.
         */
        public boolean timedOut = false;
        /**
         * True while a permission request or the camera-error dialog is open; onPause then keeps
         * the camera and timer, and onResume does not reopen the camera.
         */
        public boolean permissionPending = false;
        /**
         * Start of the current run in milliseconds, reset by startLiveness and by retry; isTimeOut
         * measures from it.
         */
        public long processStartTime;

        public ProcessState() {
        }
    }

    /**
     * 动画机
     */
    class AnimState {
        public boolean isWarningShown = false;
        /**
         * Set once the blink tip has been shown in this run so onTick shows it only once; retry
         * clears it.
         */
        public boolean isBlinkTipShown = false;
        /**
         * Mouth-opening counterpart of isBlinkTipShown, also cleared on retry.
         */
        public boolean isMouthTipShown = false;
        public boolean isSplashShown = false;
        public int tipRetryCount = 0;
        public int progressStep = 7;
        public int lastTipType = 0;

        public AnimState() {
        }
    }

    /**
     * Repeating ticker: each countdown lasts MILLISINFUTURE (5000 ms) with a tick every
     * COUNTDOWNINTERVAL (200 ms), and onFinish restarts it, so onTick fires about five times a
     * second until it is cancelled or the activity is destroyed.
     */
    class LivenessStateTimer extends CountDownTimer {

        public LivenessStateTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            if (!isActivityFinished) {
                // Restarts the countdown; isActivityFinished, set in onDestroy, is what stops the
                // cycle.
                timerCount.start();
            }
        }

        /**
         * Reads the latest FaceInfo array and error code written by the background task and
         * advances the state machine. The state blocks are separate ifs, so a later block acts in
         * the same tick on a change made by an earlier one: 4 becoming 5 shows the blink tip at
         * once, and 6 or 8 becoming 9 can lead straight to capture.
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // 初始态、弹窗等状态下不做处理
            if (processState.stateFlag == 0 || processState.stateFlag == 17 || processState.stateFlag == 19||processState.stateFlag == 18||processState.stateFlag == 14
                    || processState.stateFlag == 15 || processState.stateFlag == 16) {
                LogUtil.d(THTAG, "onTick return and stateFlag = " + processState.stateFlag);
                return;
            }
            // Takes one snapshot of faceInfos, because the background task replaces that field
            // while this tick runs.
            FaceInfo[] tempFaceInfos = faceInfos;
            LogUtil.d(THTAG, "onTick processState.stateFlag  " + processState.stateFlag + ", isTimeOut " + isTimeOut()
                    + ", tempFaceInfos " + (tempFaceInfos != null ? tempFaceInfos.length : tempFaceInfos));
            // State 1 waits for a face that is lit, facing forward, inside the round frame and at
            // a fair distance. The checks run in that order, and the first one that fails shows
            // its warning and ends the tick.
            if (processState.stateFlag == 1) {
                if (isTimeOut()) {
                    handleTimeOut();
                    return;
                }

                if (isHasFace(tempFaceInfos)) {
                    LogUtil.d(THTAG, "onTick方法 检测有人脸");

                    // Moves the progress ring to step one as soon as any face is seen, even if a
                    // warning follows.
                    xfordView.smoothToProgress(FaceScanView.STEP_ONE);

                    if (errorCode == FaceTracker.ErrCode.POOR_ILLUMINATION) {
                        LogUtil.d(THTAG, "onTick方法 检测到 光照暗 启动提示动画 IS_BRIGHTNESS_TOO_DARK ");
                        startPoseWarningAnim(IS_BRIGHTNESS_TOO_DARK);

                        // Stat event codes: 2 dark, 0 pitch, 1 yaw, 4 too far, 5 too near, 3
                        // outside the frame, 6 no face. Each is recorded only before the first
                        // accepted face and before any timeout.
                        if (livenessStatService != null && processState != null && !processState.faceDetected &&
                                !processState.timedOut) {
                            livenessStatService.recordEventValue("2");
                        }

                        return;
                    } else if (isAngleOfRange(tempFaceInfos[0], errorCode)) {
                        LogUtil.d(THTAG, "onTick方法 检测到 人脸角度有问题 启动提示动画 IS_FACE_OUT_OR_RANGE");
                        startPoseWarningAnim(IS_FACE_OUT_OR_RANGE);

                        if (livenessStatService != null && processState != null && !processState.faceDetected &&
                                !processState.timedOut) {

                            // These calls also append 0 or 1 to statRecogErrnoString, after the 3
                            // that isAngleOfRange has already appended.
                            if (isPitchOfRange(tempFaceInfos[0], errorCode)) {
                                livenessStatService.recordEventValue("0");
                            } else if (isYawOfRange(tempFaceInfos[0], errorCode)) {
                                livenessStatService.recordEventValue("1");
                            }
                        }

                        return;
                    } else if (isFaceInsideRound(tempFaceInfos)) {
                        LogUtil.d(THTAG, "onTick方法 检测到 人脸在框内 ");

                        if (FaceLandmarkUtil.isTooFar(tempFaceInfos[0].landmarks, canvasBitmapSize)) {
                            LogUtil.d(THTAG, "onTick方法 检测到 距离太远 启动提示动画 IS_TOO_FAR_FROM_CAMREA ");
                            startPoseWarningAnim(IS_TOO_FAR_FROM_CAMREA);

                            if (livenessStatService != null && processState != null && !processState.faceDetected &&
                                    !processState.timedOut) {
                                livenessStatService.recordEventValue("4");
                            }
                            return;
                        } else if (FaceLandmarkUtil.isTooNear(tempFaceInfos[0].landmarks, canvasBitmapSize)) {
                            LogUtil.d(THTAG, "onTick方法 距离太近 启动提示动画 IS_TOO_NEAR_FROM_CAMERA ");
                            startPoseWarningAnim(IS_TOO_NEAR_FROM_CAMERA);

                            if (livenessStatService != null && processState != null && !processState.faceDetected &&
                                    !processState.timedOut) {
                                livenessStatService.recordEventValue("5");
                            }
                            return;
                        } else {
                            //检测到人脸且符合条件,开启人脸识别动效
                            LogUtil.d(THTAG, "onTick " + "方法 识别到符合条件的人脸 开启脸部识别动效");
                            // Accepted face: the warning is cleared and the state moves to 2;
                            // startRecognizingAnim then moves it to 3 and, after 1200 ms, to 4.
                            lastWaringType = -1;
                            poseTipWarningFl.setVisibility(View.GONE);
                            processState.stateFlag = 2;
                            statRecogPath.append("C");
                            LogUtil.d(TAG, "onEvent(StatServiceEvent.FACEDETECTED):  监测到人脸");

                            // lastCurMills keeps only the time of the first acceptance; later
                            // acceptances in the same run do not move it.
                            if (!processState.faceDetected) {
                                lastCurMills = System.currentTimeMillis();
                                processState.faceDetected = true;
                            }
                            startRecognizingAnim();
                            return;
                        }
                    } else {
                        if (livenessStatService != null && processState != null && !processState.faceDetected &&
                                !processState.timedOut) {
                            livenessStatService.recordEventValue("3");
                        }
                    }

                    // Face present but outside the frame: any warning is hidden and the face
                    // counts as not yet found.
                    lastWaringType = -1;
                    poseTipWarningFl.setVisibility(View.GONE);
                    processState.faceDetected = false;

                } else {
                    // Appended on every tick without a face; formatForStat later turns a run of
                    // sixes into one 6 followed by the run length, unless it is the final run.
                    statRecogErrnoString.append(6);

                    if (livenessStatService != null && processState != null && !processState.faceDetected &&
                            !processState.timedOut) {
                        livenessStatService.recordEventValue("6");
                    }
                    processState.faceDetected = false;
                    lastWaringType = -1;
                    poseTipWarningFl.setVisibility(View.GONE);
                }
            }

            // 识别动效播放完毕后，检测人脸并进入动作态
            if (processState.stateFlag == 4) {
                if (isTimeOut()) {
                    handleTimeOut();
                    return;
                }

                // In state 4 (scan effect done), a face inside the frame at a fair distance starts
                // the first action. A face inside but too near or too far returns to state 1, and
                // so does no face. A face outside the frame keeps state 4 for the next tick.
                if (isHasFace(tempFaceInfos)) {
                    LogUtil.d(THTAG, "播放完识别动画以后 STAET_FIND_FACE_SPECIAL_ANIM_DONE 又检测到人脸 ");
                    lastWaringType = -1;
                    poseTipWarningFl.setVisibility(View.GONE);

                    if (isFaceInsideRound(tempFaceInfos)) {
                        if (!meetStartTrackRequirement(tempFaceInfos)) {
                            processState.stateFlag = 1;
                            statRecogPath.append("A");
                            processState.faceDetected = false;
                            return;
                        }
                        //设置脸部提示状态
                        if (firstLivenessRcogType == 1L) {
                            processState.stateFlag = 5;
                        } else {
                            processState.stateFlag = 7;
                        }

                        // Schedules the switch to the other action after firstLivenessRecogTime
                        // seconds, but only when that is under 20 s. For example, 8 s gives an
                        // 8000 ms delay, while 20 s or more keeps the first action for the whole
                        // run.
                        long time = (long) (firstLivenessRecogTime * 1000);
                        if (time < 20000L) {
                            uiHandler.postDelayed(recogTimeCountRunnable, time);
                        }
                    }
                } else {
                    statRecogErrnoString.append(6);
                    processState.stateFlag = 1;
                    processState.faceDetected = false;
                    statRecogPath.append("A");
                }
            }

            // 眨眼提示
            if (processState.stateFlag == 5) {
                if (isTimeOut()) {
                    handleTimeOut();
                    return;
                }
                if (isHasFace(tempFaceInfos)) {
                    lastWaringType = -1;
                    poseTipWarningFl.setVisibility(View.GONE);

                    // Shows the action tip once; the end of its slide moves 5 to 6, and only then
                    // does action detection begin.
                    if (isFaceInsideRound(tempFaceInfos) && !animState.isBlinkTipShown) {
                        LogUtil.d(TAG, "onEvent(StatServiceEvent.SHOWBLINK):  提示眨眨眼");
                        startPoseTipAnim(HEAD_POSE_STATE_OPEN, 1, null);
                        xfordView.smoothToProgress(FaceScanView.STEP_TWO);
                        animState.isBlinkTipShown = true;
                    }
                }
            } else if (processState.stateFlag == 7) { // 张嘴提示
                if (isTimeOut()) {
                    handleTimeOut();
                    return;
                }
                if (isHasFace(tempFaceInfos)) {
                    lastWaringType = -1;
                    poseTipWarningFl.setVisibility(View.GONE);
                    // Same as the blink branch: the end of the tip's slide moves 7 to 8.
                    if (isFaceInsideRound(tempFaceInfos) && !animState.isMouthTipShown) {
                        LogUtil.d(TAG, "onEvent(StatServiceEvent.SHOWMOUTH):  提示张张嘴");
                        startPoseTipAnim(HEAD_POSE_STATE_OPEN, 3, null);
                        animState.isMouthTipShown = true;
                    }
                }
            }

            //眨眼和张嘴动作动态检测，超出框警告动画
            if (processState.stateFlag == 6 || processState.stateFlag == 8) {
                if (isTimeOut()) {
                    handleTimeOut();
                    return;
                }

                // In states 6 and 8, the same lighting, angle, frame and distance checks as in
                // state 1 guard detection, and liveNessDetect runs only when all of them pass. A
                // face outside the frame hides the warning and skips detection for that tick.
                if (!isHasFace(tempFaceInfos)) {
                    startPoseWarningAnim(IS_LOSE_FACE_FROM_CAMREA);
                    processState.needRestartPose = false;
                    lastWaringType = -1;
                    return;
                }

                if (errorCode == FaceTracker.ErrCode.POOR_ILLUMINATION) {
                    startPoseWarningAnim(IS_BRIGHTNESS_TOO_DARK);
                    return;
                } else if (isAngleOfRange(tempFaceInfos[0], errorCode)) {
                    startPoseWarningAnim(IS_FACE_OUT_OR_RANGE);
                    return;
                } else {
                    if (!isFaceInsideRound(tempFaceInfos)) {
                        lastWaringType = -1;
                        poseTipWarningFl.setVisibility(View.GONE);
                        return;
                    } else {
                        if (FaceLandmarkUtil.isTooFar(tempFaceInfos[0].landmarks, canvasBitmapSize)) {
                            startPoseWarningAnim(IS_TOO_FAR_FROM_CAMREA);
                            return;
                        } else if (FaceLandmarkUtil.isTooNear(tempFaceInfos[0].landmarks, canvasBitmapSize)) {
                            startPoseWarningAnim(IS_TOO_NEAR_FROM_CAMERA);
                            return;
                        } else {
                            lastWaringType = -1;
                            poseTipWarningFl.setVisibility(View.GONE);
                        }
                    }
                }

                liveNessDetect(tempFaceInfos);
            }

            // In state 9 (action confirmed) the checks repeat only to show warnings; none of them
            // moves the state back.
            if (processState.stateFlag == 9) {
                if (isTimeOut()) {
                    handleTimeOut();
                    return;
                }

                if (!isHasFace(tempFaceInfos)) {
                    startPoseWarningAnim(IS_LOSE_FACE_FROM_CAMREA);
                    processState.needRestartPose = false;
                    lastWaringType = -1;
                    return;
                }

                if (errorCode == FaceTracker.ErrCode.POOR_ILLUMINATION) {
                    startPoseWarningAnim(IS_BRIGHTNESS_TOO_DARK);
                    return;
                } else if (isAngleOfRange(tempFaceInfos[0], errorCode)) {
                    startPoseWarningAnim(IS_FACE_OUT_OR_RANGE);
                    return;
                } else {
                    if (isFaceInsideRound(tempFaceInfos)) {
                        if (FaceLandmarkUtil.isTooFar(tempFaceInfos[0].landmarks, canvasBitmapSize)) {
                            startPoseWarningAnim(IS_TOO_FAR_FROM_CAMREA);
                            return;
                        } else if (FaceLandmarkUtil.isTooNear(tempFaceInfos[0].landmarks, canvasBitmapSize)) {
                            startPoseWarningAnim(IS_TOO_NEAR_FROM_CAMERA);
                            return;
                        } else {
                            lastWaringType = -1;
                            poseTipWarningFl.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Capture happens only in state 9, with tracker code OK and at least one verification
            // image. The tick then stops the pending action switch, the ticker, the preview and
            // the scan, and hands the images, reversed, to the comparison.
            if (isHasFace(tempFaceInfos) && !isActivityFinished) {

                if (processState.stateFlag == 9 && errorCode == FaceTracker.ErrCode.OK) {
                    FaceVerifyData[] datas = faceTracker.get_FaceVerifyData(0);
                    List<String> values = new ArrayList<>();
                    values.add(datas != null ? "" + datas.length : "0");
                    values.add(livenessRecogDTO != null ? livenessRecogDTO.getSpno() : "");

                    LogUtil.d(TAG, "onEventWithValue(StatServiceEvent.RETRIEVEDIMAGE):  获取到活体图片的数量  " +
                            (datas != null ? "" + datas.length : "0"));

                    // 成功状态下采集到照片时，关闭计时器并开始比对
                    if (shouldPhotograph(tempFaceInfos[0], errorCode) && datas != null && datas.length > 0) {
                        processState.stateFlag = 10;
                        statRecogPath.append("H");
                        uiHandler.removeCallbacks(recogTimeCountRunnable);
                        timerCount.cancel();
                        // 停止预览
                        cameraInterface.stopPreview();
                        // 波纹scan停止
                        xfordView.stopScanning();
                        // 显示loading
                        constrastLoadingView.setVisibleWithAnimation(0);
                        FaceVerifyData[] tempDatas = revertData(datas);
                        constrastPortrait(tempDatas);
                        LogUtil.d(THTAG, "STATE_PHOTOGRAPH_DONE 照片处理完毕 --->启动 活体识别成功人脸 对比loading 动画");
                    }
                }
            }
        }
    }

    // 人脸处理线程
    @SuppressLint("StaticFieldLeak")
    private class FaceRecognizeTask extends AsyncTask {

        public WeakReference<LivenessRecogActivity> activityRef;

        public FaceRecognizeTask(LivenessRecogActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public Object doInBackground(Object[] objects) {
            return recognizeFace((Void[]) objects);
        }

        @Override
        public void onPostExecute(Object o) {
            onRecognitionDone((String) o);
        }

        /**
         * Runs on a background thread. frameStack counts recognitions in flight, and
         * previewCallback drops frames while it is above zero.
         */
        public String recognizeFace(Void... params) {
            if (activityRef != null && activityRef.get() != null && !activityRef.get().isFinishing()) {
                // 栈数量加 1
                frameStack++;
                faceRecognize();
            }

            return null;
        }

        /**
         * Runs on the UI thread when the task ends, which lets the next frame be processed.
         */
        public void onRecognitionDone(String result) {
            super.onPostExecute(result);
            // 栈数量减 1
            frameStack--;
        }
    }

    /**
     * Handles a failed comparison. After the last allowed comparison, when currentConstrastBeanPos
     * equals totalConstrastBeanCount, it reports failure and closes, but only if a callback is
     * registered. A code of -1 becomes internal error 10003; other codes pass through with the
     * server message. Before that point it tries the next portrait.
     */
    private void callbackFailureOrContinueConstrast(int resultCode, String resultMsg) {
        if (currentConstrastBeanPos == totalConstrastBeanCount) {
            // 移除人脸信息查询请求
            BeanManager.getInstance().removeAllBeans(CHECKFACEINFOBEANTAG);
            if (callback != null) {
                if (resultCode == -1) {
                    setupCallbackDatawhenError(10003);
                } else {
                    SapiBiometricResult result = new LivenessRecogResult();
                    result.setResultMsg(resultMsg);
                    result.setResultCode(resultCode);
                    statErrorMsg = result.getResultMsg();
                    statErrorCode = result.getResultCode();
                    callback.onFailure(result);
                }
                setActivityResult(Activity.RESULT_OK);
                activityFinish(true);
            }
        } else {
            doConstrastPortrait();
        }
    }

    /**
     * True when more than timeoutMillis has passed since processStartTime; with a start at 0 s and
     * a 20 s budget, the run is timed out from 20.001 s. A negative start never times out.
     */
    private boolean isTimeOut() {
        long now = System.currentTimeMillis();
        long start = processState.processStartTime;
        boolean isTimeOut = (now - start) > processState.timeoutMillis && start >= 0;
        return isTimeOut;

    }

    /**
     * The tracker's PITCH_OUT_OF_RANGE code counts directly. With code OK, it compares
     * |headPose[0]| with the configured threshold (15 by default) and needs a three-value pose.
     * Every true result appends 0 to the stat digits.
     */
    private boolean isPitchOfRange(FaceInfo info, FaceTracker.ErrCode code) {

        if (code == FaceTracker.ErrCode.PITCH_OUT_OF_RANGE) {
            statRecogErrnoString.append(0);
            return true;
        } else if (code == FaceTracker.ErrCode.OK) {
            if (info.headPose.length == 3 && Math.abs(info.headPose[0]) >= (livenessConfig != null ?
                    livenessConfig.getPitchThreshold() : 15)) {
                statRecogErrnoString.append(0);
                return true;
            }
        }
        return false;
    }

    /**
     * Yaw counterpart of isPitchOfRange, using headPose[1] and appending 1.
     */
    private boolean isYawOfRange(FaceInfo info, FaceTracker.ErrCode code) {

        if (code == FaceTracker.ErrCode.YAW_OUT_OF_RANGE) {
            statRecogErrnoString.append(1);
            return true;
        } else if (code == FaceTracker.ErrCode.OK) {
            if (info.headPose.length == 3 && Math.abs(info.headPose[1]) >= (livenessConfig != null ? livenessConfig
                    .getYawThreshold() : 15)) {
                statRecogErrnoString.append(1);
                return true;
            }
        }
        return false;
    }

    /**
     * True when pitch or yaw is out of range, either by tracker code or by threshold; with
     * thresholds of 15, a pose of pitch 4 and yaw -16 fails on yaw. A true result appends 3, the
     * digit onTick records for every angle warning.
     */
    private boolean isAngleOfRange(FaceInfo info, FaceTracker.ErrCode code) {

        if (code == FaceTracker.ErrCode.YAW_OUT_OF_RANGE || code == FaceTracker.ErrCode.PITCH_OUT_OF_RANGE) {
            statRecogErrnoString.append(3);
            return true;
        } else if (code == FaceTracker.ErrCode.OK) {
            if (info.headPose.length == 3 && (Math.abs(info.headPose[0]) >= (livenessConfig != null ?
                            livenessConfig.getPitchThreshold() : 15) || Math.abs(info.headPose[1]) >= (livenessConfig
                            != null ? livenessConfig.getYawThreshold() : 15))) {
                statRecogErrnoString.append(3);
                return true;
            }
        }

        return false;
    }

    /**
     * The first timeout opens the retry dialog and marks timedOut; a timeout after that reports
     * 10009 and closes. With processStartTime at 0, isTimeOut stays true until a retry resets it.
     * Meanwhile the dialog's state 17 makes onTick ignore ticks.
     */
    private void handleTimeOut() {
        processState.processStartTime = 0;//防止多次回调
        if (!processState.timedOut) {
            if (livenessStatService != null) {
                livenessStatService.recordEvent("firstTimeOut");
            }

            LogUtil.d(TAG, "onEvent(StatServiceEvent.FIRSTTIMEOUT):  一次超时");
            showVerifyTimeoutDialog();
            processState.timedOut = true;
            statTimeOutCount = 1;
        } else {
            // 第2次超时
            statTimeOutCount = 2;
            LogUtil.d(TAG, "onEvent(StatServiceEvent.SECONDTIMEOUT):  两次超时");
            if (callback != null) {
                SapiBiometricResult result = new LivenessRecogResult();
                result.setResultCode(10009);
                statErrorCode = result.getResultCode();
                statErrorMsg = result.getResultMsg();
                callback.onFailure(result);
            }
            setActivityResult(Activity.RESULT_OK);
            activityFinish(true);
        }

    }

    private boolean isHasFace(FaceInfo[] faceInfos) {
        return faceInfos != null && faceInfos.length > 0;
    }

    /**
     * 判断人脸是否在圆框内，调试模式下同时绘制人脸和预览区域
     */
    private boolean isFaceInsideRound(FaceInfo[] faceInfos) {
        // Debug mode only: passes the face and preview rectangles to the overlay for drawing; the
        // return value does not depend on this block.
        if (xfordView != null && xfordView.isDebugFaceScanView && faceInfos != null && faceInfos.length > 0) {
            Rect faceRect = FaceLandmarkUtil.getFaceRect(faceInfos[0].landmarks);
            xfordView.setFaceRect(faceRect);
            Rect previewRect = FaceLandmarkUtil.getPreviewRect(canvasBitmapSize);
            xfordView.setPreviewRect(previewRect);
        }
        return faceInfos != null && faceInfos.length > 0
                && FaceLandmarkUtil.isInsideRound(faceInfos[0].landmarks, canvasBitmapSize);
    }

    /**
     * 人脸距离既不太近也不太远时，才可开始动作检测
     */
    private boolean meetStartTrackRequirement(FaceInfo[] faceInfos) {
        // Null or empty input counts as no face, so detection cannot start.
        if (faceInfos == null || faceInfos.length == 0) {
            return false;
        }
        return !FaceLandmarkUtil.isTooNear(faceInfos[0].landmarks, canvasBitmapSize)
                && !FaceLandmarkUtil.isTooFar(faceInfos[0].landmarks, canvasBitmapSize);
    }

    /**
     * Depends on the errorCode field set by the latest recognition.
     */
    private boolean shouldPhotograph(FaceInfo info, FaceTracker.ErrCode code) {
        return info != null && errorCode == FaceTracker.ErrCode.OK;
    }

    /**
     * 死活判断逻辑
     *
     * @param faceInfos 回调的参数
     */
    private void liveNessDetect(FaceInfo[] faceInfos) {
        // Acts only in state 6 or 8. The FaceInfo check chosen by headMode decides: a positive
        // result moves to 9, so capture can follow in the same tick, and a negative one leaves the
        // state as it is for the next tick.
        if (faceInfos == null || faceInfos.length <= 0) {
            return;
        }
        if (!(processState.stateFlag == 6) && !(processState.stateFlag == 8)) {
            return;
        }
        if (processState.stateFlag == 9) {// 已经判断完成
            return;
        }

        boolean isLive = false;
        switch (headMode) {
            case HEAD_EYES_BLINK:// 0:眨眼
                isLive = faceInfos[0].is_live();
                break;
            case HEAD_DOWN:// 1:低头
                isLive = faceInfos[0].is_live_head_down();
                break;
            case HEAD_UP:// 2:抬头
                isLive = faceInfos[0].is_live_head_up();
                break;
            case HEAD_TURN_LEFT:// 3:左转头
                isLive = faceInfos[0].is_live_head_turn_left();
                break;
            case HEAD_TURN_RIGHT:// 4:右转头
                isLive = faceInfos[0].is_live_head_turn_right();
                break;
            case HEAD_MOUTH_OPEN:// 5:张嘴
                isLive = faceInfos[0].is_live_mouth();
                break;

            default:
                break;
        }

        if (isLive) {
            if (headMode == HEAD_EYES_BLINK) {
                LogUtil.d(TAG, "onEvent(StatServiceEvent.DETECTBLINK):  检测到眨眼");
            } else if (headMode == HEAD_MOUTH_OPEN) {
                LogUtil.d(TAG, "onEvent(StatServiceEvent.DETECTMOUTH):  检测到张嘴");
            }

            processState.stateFlag = 9;
        }
    }

    /**
     * Recomputes headMode from the online config: type 1 means blink, any other value means mouth
     * opening.
     */
    private int getHeadMode() {
        if (firstLivenessRcogType == 1L) {
            headMode = HEAD_EYES_BLINK;
        } else {
            headMode = HEAD_MOUTH_OPEN;
        }
        return headMode;
    }

    /**
     * 开启活体流程
     */
    private void startLiveness() {
        // Without camera permission nothing starts; getCamerPermission and
        // onRequestPermissionsResult call this again once permission is granted.
        if (!isPermissionGranted) {
            return;
        }
        // Polls until the overlay has its layout offset, then resizes the preview to fit the
        // frame.
        postUntilGetOffSetForUITweak();
        processState.processStartTime = System.currentTimeMillis();
        // Shows the put-face tip; when its slide ends, state 0 becomes 1 and the face search
        // begins.
        startPoseTipAnim(HEAD_POSE_STATE_OPEN, 0, null);
        timerCount.start();
        // 开启波纹scan
        xfordView.startScanning();
        if (poseTipWarningFl != null && poseTipWarningFl.getVisibility() != View.GONE) {
            poseTipWarningFl.setVisibility(View.GONE);
        }

        if (poseTipFl.getVisibility() != View.VISIBLE) {
            poseTipFl.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Records the closing events and cancels the ticker before finishing; callers set the activity
     * result and callback first.
     */
    private void activityFinish(boolean isAnim) {
        if (livenessStatService != null) {
            // 准备返回信息
            livenessStatService.recordEvent("prepareResult");
            // 结束返回APP回调
            livenessStatService.recordEvent("cameraCallback");

            livenessStatService.recordEvent("idlProcessTime");
            livenessStatService.recordEvent("idlProcessTimeTrackblink");
        }
        if (timerCount != null) {
            timerCount.cancel();
        }
        finish();
    }

    /**
     * 显示提示框，是否继续
     */
    private void showVerifyTimeoutDialog() {
        // State 17 makes both onTick and previewCallback ignore input while the dialog is up, and
        // the pending action switch is removed so it cannot fire during the dialog.
        processState.stateFlag = 17;
        statRecogPath.append("B");
        uiHandler.removeCallbacks(recogTimeCountRunnable);
        final TimeOutDialog dialog = new TimeOutDialog(this);
        dialog.setOnDialogRetryListener(new TimeOutDialog.TimeOutDialogListener() {

            // Retry restarts the run in state 1 with reset views, head mode, tip flags and start
            // time. timedOut stays set, so the next timeout fails the flow.
            @Override
            public void onRetry() {
                // 重试
                resetViews();
                processState.stateFlag = 1;
                statRecogPath.append("A");
                startLiveness();
                headMode = getHeadMode();
                animState.isBlinkTipShown = false;
                animState.isMouthTipShown = false;
                processState.processStartTime = System.currentTimeMillis();
                dialog.dismiss();
            }

            // Cancel reports user cancellation only when no guide page is shown, then releases the
            // camera and closes with RESULT_CANCELED.
            @Override
            public void onCancel() {
                dialog.dismiss();
                if (!showGuidePage) {
                    userCancel();
                }
                cameraInterface.release();
                setActivityResult(RESULT_CANCELED);
                activityFinish(!showGuidePage);
            }
        });
        if (!isFinishing() && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 获取摄像头像素宽高并设置 argbData 长度
     *
     * @param camera 摄像头
     */
    private void doSomethingWithPreviewSize(Camera camera) {
        // Reads the preview size and camera orientation once, taking the camera info that matches
        // the controller's facing.
        if (previewWidth == 0) {
            Camera.Size preSize = camera.getParameters().getPreviewSize();
            Camera.CameraInfo info = new Camera.CameraInfo();
            if (cameraInterface.isFrontCamera()) {
                Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_FRONT, info);
            } else {
                Camera.getCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, info);
            }
            previewWidth = preSize.width;
            previewHeight = preSize.height;
            cameraAngle = info.orientation;
        }
        // Stored height first, matching the frame converted with cameraAngle; decodeFrame likewise
        // builds its bitmap as preview height by preview width.
        if (canvasBitmapSize == null) {
            canvasBitmapSize = new int[2];
            canvasBitmapSize[0] = previewHeight;
            canvasBitmapSize[1] = previewWidth;
        }
        // Without an online config id, the minimum face size follows resolution: 1280x720 uses 200
        // and 640x480 uses 100, since both sides must exceed 640 and 480.
        if (livenessConfig == null || TextUtils.isEmpty(livenessConfig.configId)) {
            if (previewWidth > 640 && previewHeight > 480) {
                faceTracker.set_min_face_size(200);
            } else {
                faceTracker.set_min_face_size(100);
            }
        }
        // Reports the preview size once per stat service.
        if (livenessStatService != null && livenessStatService.previewWidth == 0) {
            livenessStatService.previewHeight = previewHeight;
            livenessStatService.previewWidth = previewWidth;
            livenessStatService.recordEvent("cameraPreviewsize");
        }
        // Reallocated whenever faceRecognize has dropped the previous buffer, which happens unless
        // the config keeps frames.
        if (argbData == null) {
            argbData = new int[previewWidth * previewHeight];
        }
    }

    /**
     * 重置部件的样式
     */
    private void resetViews() {
        // Returns the overlay to step zero and the tip to the put-face text; the warning becomes
        // invisible and its type is forgotten.
        poseTipWarningFl.setVisibility(View.INVISIBLE);
        lastWaringType = -1;
        poseTipTv.setText(R.string.wallet_liveness_put_face_round);
        xfordView.smoothToProgress(FaceScanView.STEP_ZERO);
    }

    /**
     * face recognize
     */
    private void faceRecognize() {
        // Both buffers must be ready: previewCallback sets cameraData, and
        // doSomethingWithPreviewSize allocates argbData before this task runs.
        if (cameraData == null || argbData == null) {
            return;
        }

        try {

            long sysStTime = System.currentTimeMillis();
            // 简单人脸检测
            FaceSDK.getARGBFromYUVimg(cameraData, argbData, previewWidth, previewHeight, cameraAngle, 1);
            // Runs the tracker on the ARGB frame for the RECOGNIZE action; the returned code
            // drives warnings and capture, and the tracked faces are read right after.
            errorCode = faceTracker.face_verification(argbData, previewWidth, previewHeight, FaceSDK
                    .ImgType.ARGB, action, "", "", "");
            faceInfos = faceTracker.get_TrackedFaceInfo();

            // 当前 face_id
            int currentFaceId = 0;

            if (faceInfos != null && faceInfos.length > 0 && faceInfos[0] != null) {
                currentFaceId = faceInfos[0].face_id;
            }

            // A new non-zero face id means a different face, so frames cached for the previous
            // face are dropped; an id of zero keeps the cache.
            if (currentFaceId != 0 && currentFaceId != lastFaceId) {
                cameraDataCache.clear();
            }

            lastFaceId = currentFaceId;

            // DATA_HIT_ONE and DATA_HIT_LAST mark frames to keep. Each is copied into
            // cameraDataCache, LAST sets isFinish, and the next ONE after that starts a fresh
            // cache. The first cached frame becomes the frozen image shown during matching.
            if (errorCode == FaceTracker.ErrCode.DATA_HIT_ONE) {
                if (isFinish) {
                    cameraDataCache.clear();
                    isFinish = false;
                }
                if (argbData != null) {
                    // A full copy is needed because argbData may be dropped or refilled by later
                    // frames.
                    cameraDataCache.add(Arrays.copyOf(argbData, argbData.length));
                }
            } else if (errorCode == FaceTracker.ErrCode.DATA_HIT_LAST) {
                if (argbData != null) {
                    cameraDataCache.add(Arrays.copyOf(argbData, argbData.length));
                }
                isFinish = true;
            }
            // Releases the consumed frame; the ARGB buffer is kept only when the config asks to
            // keep frames.
            cameraData = null;
            if (livenessConfig == null || !livenessConfig.shouldKeepFrame()) {
                argbData = null;
            }
            if (livenessStatService != null) {
                livenessStatService.recordFaceResult(errorCode);
                if (processState != null && !processState.faceDetected && !processState.timedOut) {
                    livenessStatService.recordFaceEvent(errorCode);
                }
            }

            long costTime = System.currentTimeMillis() - sysStTime;
            if (livenessStatService != null) {
                livenessStatService.recordFrameCost(costTime);
            }
            // Recognition cost is also recorded on its own while the blink is being detected.
            if (processState.stateFlag == 6 && livenessStatService != null) {
                livenessStatService.recordRecognizeCost(costTime);
            }
        } catch (Throwable e) {
            LivenessErrorReporter.report(e);
        }
    }

    /**
     * Fires when the first action's time is up: type 2 switches to blink (state 5), anything else
     * to mouth opening (state 7). The new tip shows on the next tick because its shown flag is
     * still false. If less than 5 s of a 20 s budget remains, the budget is stretched to end 5 s
     * from now: 17 s elapsed leaves 3000 ms, so timeoutMillis becomes 22000.
     */
    public Runnable recogTimeCountRunnable = new Runnable() { //  首个动作时间到后切换动作
        @Override
        public void run() {
            if (firstLivenessRcogType == 2L) {
                processState.stateFlag = 5;
                headMode = HEAD_EYES_BLINK;
            } else {
                processState.stateFlag = 7;
                headMode = HEAD_MOUTH_OPEN;
            }
            // 距20秒超时的剩余时间
            long remainTime = 20000 - (System.currentTimeMillis() - processState.processStartTime);

            if (remainTime < MILLISINFUTURE) {
                processState.timeoutMillis = 25000L - remainTime; // 剩余不足5秒时，超时延长到从现在起5秒
            }

        }
    };

    /**
     * 开启人脸识别动画，即圆形框内的扫动线
     */

    private void startRecognizingAnim() {
        LogUtil.d(TAG, "startRecognizingAnim 开启脸部识别动效");
        // State 3 matches none of onTick's branches, so ticks are idle until the delayed task sets
        // state 4 after 1200 ms.
        processState.stateFlag = 3;
        faceRecognizingSurfaceView.setVisibility(View.VISIBLE);
        statRecogPath.append("D");
        faceScanAnimation.startAnimation("lights");
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, "关闭脸部识别动效");
                faceRecognizingSurfaceView.setVisibility(View.GONE);
                faceScanAnimation.stopAnimation();
                processState.stateFlag = 4;
                statRecogPath.append("E");
            }
        }, 1200);
    }

    /**
     * 重试或者超出框警告动画
     *
     * @param warningType 0:太近，1:太远，2:光线太暗，3：失去人脸，4：角度超出范围
     */
    private void startPoseWarningAnim(int warningType) {
        // Shows the banner every time, but rewrites the text and appends a stat digit only when
        // the type differs from lastWaringType; "too far" on consecutive ticks appends a single 4.
        // Losing the face and any unknown type show the put-face text. The angle type appends
        // nothing here because isAngleOfRange already did.
        poseTipWarningFl.setVisibility(View.VISIBLE);
        centerTipsView();
        if (lastWaringType != warningType) {

            if (warningType == IS_TOO_FAR_FROM_CAMREA) {
                poseTipWarningTv.setText(getString(R.string.wallet_liveness_tofar_from_camera));
                statRecogErrnoString.append(4);
            } else if (warningType == IS_TOO_NEAR_FROM_CAMERA) {
                poseTipWarningTv.setText(getString(R.string.wallet_liveness_tonear_from_camera));
                statRecogErrnoString.append(5);
            } else if (warningType == IS_BRIGHTNESS_TOO_DARK) {
                poseTipWarningTv.setText(getString(R.string.wallet_liveness_brightness_too_dark));
                statRecogErrnoString.append(2);
            } else if (warningType == IS_FACE_OUT_OR_RANGE) {
                poseTipWarningTv.setText(getString(R.string.wallet_liveness_face_to_screen));
            } else {
                poseTipWarningTv.setText(getString(R.string.wallet_liveness_put_face_round));
                LogUtil.d(THTAG, " startPoseWarningAnim ->  AnimState.POSE_STATE_PUSH_FACE_ROUND ");
            }

            if (!animState.isWarningShown) {
                animState.isWarningShown = true;
            }
        }

        lastWaringType = warningType;

    }

    /**
     * Keeps the banner's bottom margin equal to the overlay's layout offset.
     */
    private void centerTipsView() {
        int tweakOffset = xfordView.getOffSetForUITweak();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) poseTipWarningFl.getLayoutParams();
        params.bottomMargin = tweakOffset;
    }

    /**
     * 提示做何种动作
     *
     * @param status 提示状态
     * @param mode   0:放入框内提示，1-3:当前动作提示，4:自定义文案
     * @param str    自定义文案
     */
    private void startPoseTipAnim(int status, int mode, String str) {
        poseTipFl.clearAnimation();
        updatePoseTip(mode, str);
        Animation animation = AnimationUtils.loadAnimation(mAct, R.anim.wallet_liveness_tip_slide_midd_to_top);

        // During the slide the tip is 16 sp white text on a rounded background; the end listener
        // switches it to 24 sp black text with no background.
        poseTipTv.setTextColor(Color.rgb(255, 255, 255));
        poseTipTv.setBackgroundResource(R.drawable.wallet_liveness_rly_rounded_rect);
        poseTipTv.setTextSize(FONT_SMALL);  // 16sp
        poseTipFl.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // The end of the slide is what advances the state: 0 to 1 starts the face search, and
            // 5 to 6 or 7 to 8 starts action detection. In other states the tip is only restyled.
            @Override
            public void onAnimationEnd(Animation animation) {
                if (processState.stateFlag == 0) { // 首次活体部分
                    processState.stateFlag = 1;
                    statRecogPath.append("A");
                } else if (processState.stateFlag == 5) {
                    processState.stateFlag = 6;
                    statRecogPath.append("F");
                } else if (processState.stateFlag == 7) {
                    processState.stateFlag = 8;
                    statRecogPath.append("G");
                }
                poseTipTv.setBackgroundDrawable(null);
                poseTipTv.setTextColor(Color.rgb(0x0, 0x0, 0x0));
                poseTipTv.setTextSize(FONT_BIG);    // 24sp
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        poseTipTv.setVisibility(View.VISIBLE);
    }

    /**
     * 更新UI内容
     *
     * @param mode 0:放入框内提示，1-3:当前动作提示，4:自定义文案
     */
    private void updatePoseTip(int mode, String str) {

        // Modes 1 to 3 all show the head-pose text for headMode, guarded against an index beyond
        // headPoses.
        if (mode == 0) {
            poseTipTv.setText(R.string.wallet_liveness_put_face_round);
        } else if (mode == 1) {
            if (headPoses != null && headMode < headPoses.length) {
                poseTipTv.setText(headPoses[headMode]);
            }
        } else if (mode == 2) {
            if (headPoses != null && headMode < headPoses.length) {
                poseTipTv.setText(headPoses[headMode]);
            }
        } else if (mode == 3) {
            if (headPoses != null && headMode < headPoses.length) {
                poseTipTv.setText(headPoses[headMode]);
            }
        } else if (mode == 4) {
            poseTipTv.setText(str);
        }
    }

    // 照片转换线程
    @SuppressLint("StaticFieldLeak")
    private class DecodeBitmapTask extends AsyncTask {

        public WeakReference<LivenessRecogActivity> activityRef;

        public DecodeBitmapTask(LivenessRecogActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public Object doInBackground(Object[] objects) {
            return decodeFrame((int[][]) objects);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            if (xfordView != null) {
                xfordView.releaseBitmap();
            }

        }

        /**
         * Builds a bitmap from the first cached ARGB frame, sized preview height by preview width,
         * then scales it to the preview view. Returns null when the activity is going away or no
         * frame was passed.
         */
        public Bitmap decodeFrame(int[]... frames) {
            if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing()
                    || frames == null || frames.length < 1) {
                return null;
            }

            CameraController.CameraPreviewSize size = cameraInterface.getPreviewSize();
            int[] data = frames[0];
            Bitmap bitmap = Bitmap.createBitmap(data, size.height, size.width, Bitmap.Config.ARGB_8888);
            bitmap = Bitmap.createScaledBitmap(bitmap, surfaceView.getWidth(), surfaceView.getHeight(), false);

            return bitmap;
        }

        @Override
        public void onPostExecute(Object o) {
            showDecodedBitmap((Bitmap) o);
        }

        /**
         * While the UI is visible, the bitmap is kept for later and shown only if the screen has
         * been in the background before; while it is hidden, the bitmap is shown at once.
         */
        public void showDecodedBitmap(Bitmap bitmap) {
            if (activityRef == null || activityRef.get() == null || activityRef.get().isFinishing() || bitmap == null
                    || xfordView == null) {
                return;
            }

            if (isUIStillVisible) {
                mBitmapForShowBeforeFace = bitmap;

                if (isShowFromBackground) {
                    showFaceBitmap(bitmap);
                }
            } else {
                showFaceBitmap(bitmap);
            }

        }
    }

    /**
     * 将活体采集到的人脸数据转为图片后进行比对
     *
     * @param datas 活体采集到的人脸数据
     */
    private void constrastPortrait(FaceVerifyData[] datas) {
        statRecogPath.append("I");
        LogUtil.d(THTAG, "对比肖像 constrastPortrait ");
        PortraitBuildTask task = new PortraitBuildTask(this);
        task.execute(datas);

    }

    // 将人脸数据转为JPEG的异步任务
    @SuppressLint("StaticFieldLeak")
    private class PortraitBuildTask extends AsyncTask {
        public WeakReference<LivenessRecogActivity> activityRef;

        public PortraitBuildTask(LivenessRecogActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public Object doInBackground(Object[] objects) {
            return buildPortraitList((FaceVerifyData[]) objects);
        }

        @Override
        public void onPostExecute(Object o) {
            onPortraitsBuilt((ArrayList<HashMap<String, byte[]>>) o);
        }

        /**
         * Background step. It resets the comparison counters, then JPEG-encodes at quality 90 each
         * item that has both image pixels and a digest, from a cols-by-rows bitmap that is
         * recycled after compression. Items missing either are skipped, so the list may be shorter
         * than the input.
         */
        public ArrayList<HashMap<String, byte[]>> buildPortraitList(FaceVerifyData... datas) {
            if (isActivityGone()) {
                return null;
            }
            totalConstrastBeanCount = 0;
            currentConstrastBeanPos = 0;
            ArrayList<HashMap<String, byte[]>> list = new ArrayList<>();
            for (FaceVerifyData faceVerifyData : datas) {
                int[] img = faceVerifyData.mRegImg;
                byte[] digest = faceVerifyData.mRegDigest;

                if (img != null && img.length > 0 && digest != null && digest.length > 0) {
                    int height = faceVerifyData.rows;
                    int width = faceVerifyData.cols;
                    Bitmap bit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                    if (bit != null) {
                        bit.setPixels(img, 0, width, 0, 0, width, height);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bit.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                        if (!bit.isRecycled()) {
                            bit.recycle();
                        }
                        HashMap<String, byte[]> map = new HashMap<>();
                        map.put("data", baos.toByteArray());
                        map.put("digest", digest);
                        list.add(map);
                        try {
                            baos.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }

            }
            return list;
        }

        /**
         * An empty or null list reports internal error 10003 and closes; otherwise the list is
         * stored and comparison starts, limited to imageCount.
         */
        public void onPortraitsBuilt(ArrayList<HashMap<String, byte[]>> portraits) {
            if (isActivityGone()) {
                return;
            }

            if (portraits != null && portraits.size() > 0) {
                totalConstrastBeanCount = portraits.size();
                portraitList = portraits;
                totalConstrastBeanCount = imageCount;
                doConstrastPortrait();

            } else {
                LogUtil.d(THTAG, "constrastPortrait 对比肖像结果List为空");
                setupCallbackDatawhenError(10003);
                activityFinish(true);
            }
        }

        private boolean isActivityGone() {
            return activityRef == null || activityRef.get() == null || activityRef.get().isFinishing();
        }
    }

    /**
     * 判断网络是否可用，不可用时回调失败并结束页面
     */
    private boolean meetTheComparePortraitVerifyRequirement() {

        // Fails only when both network checks report no network; the callback then gets 10003 with
        // the no-network message and the screen closes.
        if (!NetworkUtils.isNetworkAvailable(getApplicationContext()) && !NetworkUtils.isNetworkConnected
                (getApplicationContext())) {
            SapiBiometricResult result = new LivenessRecogResult();
            result.setResultMsg(getString(R.string.wallet_liveness_liveness_no_network_tip));
            result.setResultCode(10003);
            statErrorMsg = result.getResultMsg();
            statErrorCode = result.getResultCode();
            callback.onFailure(result);
            activityFinish(true);
            return false;
        }

        return true;
    }

    /**
     * Advances to the next portrait and requests a match while the position is within both the
     * limit and the list. With imageCount 1, the first call uses position 1, and any later call
     * finds 2 > 1 and does nothing. It also needs request data and a network.
     */
    private void doConstrastPortrait() {
        currentConstrastBeanPos++;
        if (portraitList != null && currentConstrastBeanPos <= totalConstrastBeanCount && currentConstrastBeanPos <=
                portraitList.size()) {
            faceData = portraitList.get(currentConstrastBeanPos - 1).get("data");
            faceDigest = portraitList.get(currentConstrastBeanPos - 1).get("digest");
            isLast = (currentConstrastBeanPos == portraitList.size());
            if (livenessRecogDTO != null) {
                if (meetTheComparePortraitVerifyRequirement()) {
                    dofaceMatch();
                }
            }
        }
    }

    /**
     * 向服务器发送图片比对请求
     */
    private void dofaceMatch() {
        // Starts decoding the cached frame so the overlay can show a still face while waiting.
        backupFaceBitmap();
        statRecogPath.append("J");
        LogUtil.d(THTAG, "dofaceMatch");
        xfordView.smoothToProgress(FaceScanView.STEP_THREE);
        if (currentConstrastBeanPos == 1) {
            LogUtil.d(TAG, "onEventStart(StatServiceEvent.FACEMATCH):  对比接口开始");
        }
        mBean = new FaceMatchBean(this);
        // 增加透传信息
        if (this.cashdesk_passthrough != null) {
            mBean.setPassthrough(this.cashdesk_passthrough);
        }
        // Sends the first imageCount JPEGs, or fewer if the list is shorter, in one request, which
        // is why isLast is set true.
        if (imageCount > 0 && portraitList.size() > 0) {
            List<byte[]> images = new ArrayList<>();
            for (int i = 0; i < imageCount && i < portraitList.size(); i++) {
                faceData = portraitList.get(i).get("data");
                images.add(faceData);
            }
            mBean.setImages(images);
            isLast = true;
        }
        mBean.setResponseCallback(this);
        mBean.execBean();
        // Cleared by handleFailure or handleResponse when the reply arrives.
        isNetworkPerforming = true;

    }

    /**
     * 活体识别成功 刷脸支付成功提示动画
     */
    private void doWhenSucc(final Object result) {
        // The callback runs only when the success animation ends and the overlay still exists,
        // with result code 0 and the server's content object.
        constrastLoadingView.clearAnim();
        xfordView.smoothToProgress(FaceScanView.STEP_FOUR);
        whiteSuccView.startOkAnimation(new WhiteSuccView.WhiteSuccAnimationListener() {

            @Override
            public void onAnimationDone() {
                if (xfordView == null) {
                    return;
                }

                if (result instanceof JSONObject) {
                    recogResult = new LivenessRecogResult();
                    recogResult.originJSONObject = (JSONObject) result;
                    recogResult.setResultCode(0);
                }

                if (callback != null) {
                    statErrorCode = 0;
                    statErrorMsg = "成功";
                    callback.onSuccess(recogResult);
                }
                setActivityResult(RESULT_OK);
                activityFinish(true);
            }
        });
    }

    /**
     * 加载so
     *
     * @throws Exception 加载so文件失败
     */
    private void loadSo() throws Exception {
        // A failed native library load throws, and initLiveness turns that into an error exit.
        Bundle bundle = new Bundle();
        boolean ret = SoLoader.load(LivenessRecogActivity.this, 4, bundle);
        if (!ret) {
            throw new Exception("load so failure");
        }
    }

    /**
     * 初始化 FaceTracker
     *
     * @throws Exception 初始化 FaceTracker 失败
     */
    private void initFaceTracker() throws Exception {
        // initial FaceTracker
        String idlToken = RimArmor.getInstance().getToken();
        String apiKey = "YOUR_API_KEY";
        String imageKey = "";

        // Both values must be non-empty before the tracker is built.
        if (TextUtils.isEmpty(idlToken) || TextUtils.isEmpty(apiKey)) {
            throw new Exception("idlToken or apiKey is empty");
        }

        try {
            faceTracker = new FaceTracker(getAssets(), mAct, apiKey, idlToken, imageKey, FaceSDK.AlignMethodType
                    .SDM_7PTS, FaceSDK.ParsMethodType.NOT_USE);
            faceTracker.set_isFineAlign(false);

            // 设置活体参数
            faceTracker.set_isVerifyLive(true);

            // A default config supplies the thresholds when none was loaded.
            if (livenessConfig == null) {
                livenessConfig = new GetFPResponse.LivenessConfig();
            }

            faceTracker.set_min_face_size(livenessConfig.getMinFaceSize());
            faceTracker.set_illum_thr(livenessConfig.getIllumThreshold());
            faceTracker.set_track_by_detection_interval(livenessConfig.getTrackByDetectionInterval());
            faceTracker.set_detect_in_video_interval(livenessConfig.getDetectInVideoInterval());
            faceTracker.set_eulur_angle_thr(livenessConfig.getYawThreshold(), livenessConfig.getPitchThreshold(),
                    livenessConfig.getRollThreshold());

            // The tracker keeps at most imageCount verification images, the same limit used when
            // sending.
            faceTracker.set_max_reg_img_num(imageCount);
            faceTracker.set_prefetch_reg_img_interval(livenessConfig.getPrefetchRegImgInterval());
            faceTracker.set_cropFaceSize(livenessConfig.getCropFaceSize());
            faceTracker.set_cropFaceEnlargeRatio(livenessConfig.getCropFaceEnlargeRatio());
        } catch (Exception e) {
            throw new Exception("init faceTracker failure: " + e.getMessage());
        }
    }

    // ////////// lifecycle methods ////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before the content is set, as Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        // Without request data the flow cannot run: the registered callback gets 10003 and the
        // screen closes before any view or camera work.
        if (livenessRecogDTO == null) {
            callback = SapiLivenessRecogManager.getInstance().getLivenessRecogCallback();
            setupCallbackDatawhenError(10003);
            finish();
            return;
        }

        // 保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        viewGroup = (ViewGroup) View.inflate(this, R.layout.layout_wallet_liveness_recognize, null);
        setContentView(viewGroup);
        // Views come first because init's online config step touches the overlay. init must come
        // before getCamerPermission, which may start the ticker and state machine at once.
        setupViews();
        init();
        getCamerPermission();
    }

    /**
     * Copies limits from the request (imageCount, and timeOut in seconds) and builds the state
     * holders and ticker. It then loads the online config before headMode and the tracker, because
     * both read it.
     */
    private void init() {
        statTotaltimeInActivity = System.currentTimeMillis();
        imageCount = livenessRecogDTO.imageCount;
        timeOut = livenessRecogDTO.timeOut;
        cashdesk_passthrough = livenessRecogDTO.cashdesk_passthrough;
        showGuidePage = livenessRecogDTO.showGuidePage;
        headPoses = getResources().getStringArray(R.array.wallet_liveness_head_pose);
        uiHandler = new Handler(Looper.getMainLooper(), this);
        processState = new ProcessState();
        // timeOut is in seconds, so 20 gives 20000 ms.
        processState.timeoutMillis = timeOut * 1000;
        animState = new AnimState();
        timerCount = new LivenessStateTimer(MILLISINFUTURE, COUNTDOWNINTERVAL);

        processState.processStartTime = System.currentTimeMillis();

        livenessStatService = new LivenessStatService(livenessRecogDTO);
        livenessStatService.startTime = System.currentTimeMillis();
        // The callback comes from the shared manager; exit paths report through it when it is set.
        callback = SapiLivenessRecogManager.getInstance().getLivenessRecogCallback();

        initOnlineConfig();
        headMode = getHeadMode();
        initLiveness();

    }

    /**
     * 加载so并初始化 FaceTracker，失败时结束页面
     */
    private void initLiveness() {
        // Any load or tracker failure closes with RESULT_CANCELED; the callback hears 10003 only
        // when no guide page is shown.
        try {
            loadSo();
            initFaceTracker();
        } catch (Exception e) {
            e.printStackTrace();
            if (!showGuidePage && callback != null) {
                setupCallbackDatawhenError(10003);
            }
            setActivityResult(Activity.RESULT_CANCELED);
            activityFinish(!showGuidePage);
        }
    }

    /**
     * 读取活体在线配置
     */
    private void initOnlineConfig() {
        // Falls back to a default config, then reads which action comes first and for how long.
        livenessConfig = LivenessConfigLoader.getInstance().loadConfig(getActivity());
        if (livenessConfig == null) {
            livenessConfig = new GetFPResponse.LivenessConfig();
        }
        firstLivenessRecogTime = livenessConfig.getFirstLivenessRecogTime();
        firstLivenessRcogType = livenessConfig.getFirstLivenessRecogType();
        if (xfordView != null) {
            xfordView.setBgPaintColor(Color.WHITE);
        }
    }

    private void setupViews() {
        initActionBar("wallet_liveness_face_input");
        // Full brightness lights the face; 255 maps to a window brightness of 1.0.
        setBrightness(this, SCREEN_MAX_BRIGHTNESS);// 屏幕最亮
        mRelForBackground = (RelativeLayout) findViewById(R.id.rel_for_background);
        poseTipFl = (FrameLayout) findViewById(R.id.layout_pose_tip);
        poseTipTv = (TextView) findViewById(R.id.tv_pose_tip);
        poseTipWarningFl = (FrameLayout) findViewById(R.id.layout_pose_warning);
        poseTipWarningTv = (TextView) findViewById(R.id.tv_pose_warning_tip);
        constrastLoadingView = (ConstrastLoadingView) findViewById(R.id.constrastLoadingView);
        whiteSuccView = (WhiteSuccView) findViewById(R.id.sv_white_succ);
        faceRecognizingSurfaceView = (SurfaceView) findViewById(R.id.img_face_recognizing_anim);
        // cameraSurfaceView
        surfaceView = new CameraSurfaceView(this, null);
        // Wrap width and full height; inserting at index 0 keeps the overlays on top.
        ViewGroup.LayoutParams vlp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewGroup.addView(surfaceView, 0, vlp);

        cameraInterface = new CameraController();
        surfaceView.setCameraInterface(cameraInterface);

        surfaceView.setVisibility(View.INVISIBLE);

        //屏幕扫过的焦点
        xfordView = (FaceScanView) findViewById(R.id.xfordview);
        // When the camera surface changes size, scanning starts if permission is granted and the
        // placeholder background is removed.
        surfaceView.setCameraSurfaceSizeChanger(new CameraSurfaceView.CameraSizeChangeListener() {
            @Override
            public void onSizeChanged() {
                if (isPermissionGranted) {
                    xfordView.startScanning();
                }

                mRelForBackground.setBackgroundResource(0);
            }
        });
        setupFaceScanAnim();

    }

    private void setupFaceScanAnim() {
        faceScanAnimation = new FaceScanAnimation.FaceScanAnimationBuilder(faceRecognizingSurfaceView)
                .setCount(5)
                .setDelay(40)
                .setSpeed(2)
                .setWidth(3)
                .build();
    }

    /**
     * Recursively detaches background drawables and image bitmaps and empties view groups, so
     * destroyed views release their resources.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
            view.setBackgroundResource(0);
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(null);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
            view.setBackgroundResource(0);
        }
    }

    /**
     * After a pause, a stored network result is replayed once the frozen face is shown, and a
     * request still in flight only restores the face. Otherwise, unless a permission prompt is
     * open, states below 12 reopen the camera and restart the run, while the timeout dialog or
     * state 18 only reopen the camera.
     */
    @Override
    public void onResume() {
        isUIStillVisible = true;
        super.onResume();
        if (!lifeCyclePause) {
            return;
        }
        lifeCyclePause = false;

        if (mBeanResult != null) {
            handleBackupFaceBitmap();
            handleLastNetworkingResult(mBeanResult);
            mBeanResult = null;
        } else if (isNetworkPerforming) {
            handleBackupFaceBitmap();
        } else {
            if (!processState.permissionPending) {
                if (processState.stateFlag < 12) {
                    openCamera();
                    startLiveness();
                } else if (processState.stateFlag == 18 || processState.stateFlag == 17) {
                    openCamera();
                }
            }
        }
    }

    @Override
    public void onStop() {
        isUIStillVisible = false;
        isShowFromBackground = true;
        super.onStop();
    }

    /**
     * Keeps the camera while a permission prompt is open, since the prompt itself pauses the
     * activity; otherwise it stops the ticker and releases the camera.
     */
    @Override
    public void onPause() {
        super.onPause();
        lifeCyclePause = true;
        if (processState.permissionPending) {
            return;
        }
        timerCount.cancel();
        cameraInterface.release();
    }

    /**
     * Stats are posted first, while the counters are intact. The finished flag stops the ticker
     * from restarting, buffers and cached frames are dropped, and the view tree is torn down.
     */
    @Override
    public void onDestroy() {
        doStatThings();
        super.onDestroy();
        if (mBean != null) {
            mBean.destroyBean();
        }
        isActivityFinished = true;

        argbData = null;
        cameraData = null;
        cameraDataCache.clear();
        cameraDataCache = null;
        try {
            if (mWeakDecoder != null && !mWeakDecoder.isCancelled()) {
                mWeakDecoder.cancel(true);
            }
            // 释放视图资源
            if (viewGroup != null) {

                viewGroup.removeView(surfaceView);
                // The surface is removed before unbinding, so the recursive pass does not visit
                // it.
                surfaceView = null;
                unbindDrawables(viewGroup);
                viewGroup.removeCallbacks(null);
                viewGroup = null;
                uiHandler.removeCallbacksAndMessages(null);

            }
            System.gc();
        } catch (Exception e) {
            LogUtil.e(TAG, e.getMessage(), e);
        }

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back cancels from any state: cancellation is reported only without a guide page, a
        // capture in state 14 is cancelled, and the screen closes with RESULT_CANCELED.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (livenessStatService != null) {
                livenessStatService.recordEvent("userCancelLiveness");
            }
            if (!showGuidePage) {
                userCancel();
            }
            if (processState.stateFlag == 14) {
                cameraInterface.cancelCapture();
            }
            cameraInterface.release();
            setActivityResult(Activity.RESULT_CANCELED);
            activityFinish(!showGuidePage);
        }
        return super.onKeyUp(keyCode, event);
    }

    // ////////// lifecycle methods end ////////////

    // ////////// set app brightness ////////////

    /**
     * 设置当前Activity的screenBrightness.
     *
     * @param Activity 当前Activity.
     * @param brightness screenBrightness值
     */
    public static void setBrightness(Activity Activity, int brightness) {
        // 255 gives 1.0, full brightness; 128 gives about 0.5.
        WindowManager.LayoutParams lp = Activity.getWindow().getAttributes();
        lp.screenBrightness = Float.valueOf(brightness) * (1f / 255f);
        Activity.getWindow().setAttributes(lp);
    }

    // ////////// set app brightness end ////////////

    // ///////// statistics methods ////////

    private void doStatThings() {
        // Posts one JSON array: S or F, result code, message, path letters, compressed warning
        // digits, seconds on screen and timeout count.
        statTotaltimeInActivity = (System.currentTimeMillis() - statTotaltimeInActivity) / 1000;
        String logValue = statErrorCode == 0 ? "S" : "F";
        JSONArray ja = new JSONArray();
        ja.put(logValue);
        ja.put(statErrorCode);
        ja.put(statErrorMsg);
        ja.put(statRecogPath.toString());
        ja.put(formatForStat(statRecogErrnoString.toString()));
        ja.put(statTotaltimeInActivity);
        ja.put(statTimeOutCount);
        String args = ja.toString();
        PayStatisticsUtil.onEventWithValue("DXMPay_FaceRecoStatistics", args);
        LogUtil.d(THTAG, "doStatThings " + args);
    }

        /**
         * 合并连续相同的字符：每段输出字符，段长不为1时在下一段字符前补出段长（最后一段不补），
         * eg1: 输入11122   输出 132
         * eg2: "" 输出 ""
         * eg3: " " 输出 ""
         * eg3: null 输出 ""
         */

    public static String formatForStat (String srcStr) {
        // Whitespace-only input returns an empty string. A run of one writes no count, and the
        // count of the final run is never written: 1233 gives 123, and 6612 gives 6212.
        if (srcStr == null || srcStr.trim().length() < 1) {
            return "";
        }

        char[] cArr = srcStr.toCharArray();

        char preC = cArr[0];
        int sameCharCount = 0;
        StringBuilder temp = new StringBuilder();

        for (int i = 0; i < srcStr.length(); i++) {
            char currentC = cArr[i];

            if (currentC == preC) {
                if (sameCharCount == 0) {
                    temp.append(currentC);
                }
                sameCharCount++;

            }

            if (currentC != preC) {
                if (sameCharCount != 1) {
                    temp.append(sameCharCount);
                }
                temp.append(currentC);
                sameCharCount = 1;
                preC = currentC;

            }

        }

        return temp.toString();
    }

    // /////////// statistics methods end ///////////

    // ////////// business support ////////////

    /**
     * 申请相机权限
     */
    private void getCamerPermission () {
        // On Android 6.0 and later without camera permission, it requests permission and marks it
        // pending. Otherwise it grants at once and starts the run before opening the camera.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            processState.permissionPending = true;
            requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSION_REQUEST_CODE_CAMERA);
        } else {
            isPermissionGranted = true;
            startLiveness();
            openCamera();
        }
    }

    /**
     * A failed open sets state 19, which stops frame handling and ticks, and shows the
     * camera-error dialog. A successful open sizes the surface, attaches the frame callback and
     * starts the preview. isPermissionGranted follows the open result.
     */
    private boolean openCamera () {
        surfaceView.setVisibility(View.INVISIBLE);
        boolean opened = cameraInterface.open(this, 3);
        isPermissionGranted = opened;

        if (!opened) {
            processState.stateFlag = 19;
            dialogPermission();
            xfordView.stopScanning();


        } else {
            bindSurfaceView(cameraInterface.getPreviewSize());
            cameraInterface.setPreviewCallback(previewCallback);
            surfaceView.startPreview();
        }

        surfaceView.setVisibility((View.VISIBLE));
        return opened;
    }

    /**
     * Re-posts itself every 50 ms until the overlay reports a non-zero offset.
     */
    private void postUntilGetOffSetForUITweak () {
        xfordView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (xfordView.getOffSetForUITweak() != 0) {
                    resizeSurfaceView();
                } else {
                    postUntilGetOffSetForUITweak();
                }
            }
        }, 50);

    }

    /**
     * -2 and -1 are WRAP_CONTENT and MATCH_PARENT, used when the preview already matches the
     * screen shape.
     */
    private void bindSurfaceView (CameraController.CameraPreviewSize previewSize) {

        if (isSurfaceResized) {
            return;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(surfaceView.getLayoutParams());
        CameraController.CameraPreviewSize ps = getSurfaceViewSize(previewSize);
        // 预览尺寸为null 或者为标准尺寸
        if ((ps == null) || (ps.width == previewSize.width && ps.height == previewSize.height)) {
            lp.width = -2;
            lp.height = -1;
        } else {    // 预览尺寸不为标准后，动态设置尺寸宽高
            lp.width = ps.width;
            lp.height = ps.height;
        }
        surfaceView.setLayoutParams(lp);
    }


    /**
     * Screen size, with the status bar height added to the height.
     */
    private CameraController.CameraPreviewSize getDisplaySize () {
        int w = 0;
        int h = 0;
        Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        w = display.getWidth();
        h = display.getHeight() + StatusBarHeightUtil.getStatusBarHeight(this);
        return new CameraController.CameraPreviewSize(w, h);
    }

    /**
     * 根据手机屏幕尺寸和预览画面尺寸，计算摄像头画面拉伸之后的尺寸
     *
     * @param previewSize 摄像头预览尺寸
     * @return 拉伸之后的尺寸
     */
    private CameraController.CameraPreviewSize getSurfaceViewSize (CameraController.CameraPreviewSize previewSize) {
        // Compares preview width/height with screen height/width and keeps the preview size when
        // they are within 0.02. Otherwise it fills the tighter side: a 640x480 preview (1.33) on a
        // 1080x2340 screen (2.17) gives height 2340 and width 480*2340/640 = 1755.
        if (previewSize == null) {
            return null;
        }

        CameraController.CameraPreviewSize displaySize = getDisplaySize();
        CameraController.CameraPreviewSize result = new CameraController.CameraPreviewSize(previewSize.width, previewSize
                .height);

        float rPreview = (float) previewSize.width / previewSize.height;
        float rDisplay = (float) displaySize.height / displaySize.width;

        if (Math.abs(rPreview - rDisplay) <= 0.02) {
            return result;
        }
        if (rPreview < rDisplay) {
            result.height = displaySize.height;
            result.width = previewSize.height * result.height / previewSize.width;
        } else {
            result.width = displaySize.width;
            result.height = result.width * previewSize.width / previewSize.height;
        }
        return result;
    }

    /**
     * Scales the preview so its width equals the overlay's available width, keeping the aspect
     * ratio: 1080 wide with 810 available gives a factor of 1.333 and a width of 810. The margins
     * divide the free screen space by the same factor, and the top margin also subtracts 80% of
     * the overlay offset. The layout is applied only once.
     */
    private void resizeSurfaceView () {
        int originWidth = surfaceView.getWidth();
        int originHeight = surfaceView.getHeight();
        float ration = (float) originWidth / originHeight;

        int targetWidth = (int) (originWidth / (1 * originWidth / (float) xfordView.getAvailableW()));

        int targetHeight = (int) (targetWidth / ration);

        int scrW = getResources().getDisplayMetrics().widthPixels;
        int scrH = getResources().getDisplayMetrics().heightPixels;

        MarginLayoutParams mlp = (MarginLayoutParams) surfaceView.getLayoutParams();

        if (!isSurfaceResized) {
            mlp.width = targetWidth;
            mlp.height = targetHeight;
            mlp.topMargin = (int) (((int) ((scrH - targetHeight) / (1 * originWidth / (float) xfordView
                    .getAvailableW()))) - xfordView.getOffSetForUITweak() * 0.8f);
            mlp.leftMargin = (int) ((scrW - targetWidth) / (1 * originWidth / (float) xfordView.getAvailableW()));
            isSurfaceResized = true;
        }

        tweakUI();

    }

    private void tweakUI () {
        // 调整加载动画位置
        tweakFaceFrameAnimation();
        tweakOthers();
    }

    /**
     * Reads the success view's window position now and again after layout, and places the loading
     * view above it; the shared location array is updated in place.
     */
    private void tweakOthers () {
        int tweakOffset = xfordView.getOffSetForUITweak();
        MarginLayoutParams lp = (MarginLayoutParams) whiteSuccView.getLayoutParams();
        lp.bottomMargin = tweakOffset;

        final int[] location = new int[2];

        whiteSuccView.getLocationInWindow(location);

        whiteSuccView.post(new Runnable() {
            @Override
            public void run() {
                whiteSuccView.getLocationInWindow(location);
                location[1] -= whiteSuccView.getHeight();
                constrastLoadingView.post(new Runnable() {
                    @Override
                    public void run() {
                        constrastLoadingView.resetForUITweak(location);
                    }
                });
            }
        });

        constrastLoadingView.resetForUITweak(location);
    }

    // 识别动画的微调，尺寸随扫描框大小调整
    private void tweakFaceFrameAnimation () {
        // The sweep surface is a square as wide as the frame's available width, raised by 20 dp.
        MarginLayoutParams lp = (MarginLayoutParams) faceRecognizingSurfaceView.getLayoutParams();

        lp.width = 1 * xfordView.getAvailableW();
        lp.height = 1 * xfordView.getAvailableW();

        lp.topMargin = dp2px(-20);

        int tweakOffset = xfordView.getOffSetForUITweak();

        lp.bottomMargin = tweakOffset;


    }

    private int dp2px(int dp) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());

        return px;
    }

    /**
     * Skips frames in the idle, capture-done, dialog and camera-failure states, and while a
     * recognition is running. Otherwise it stores the frame and starts a background recognition;
     * frames are dropped rather than queued.
     */
    public Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            if (livenessStatService != null) {
                livenessStatService.recordFrame();
            }

            // 跳过
            if (processState.stateFlag == 0 || processState.stateFlag == 10 || processState.stateFlag == 14
                    || processState.stateFlag == 17 || processState.stateFlag == 15 || processState.stateFlag == 16
                    || processState.stateFlag == 19 || processState.stateFlag == 18) {
                return;
            }

            // 分配计算资源
            try {
                // 计算条件不足
                if (frameStack > 0) {
                    return;
                }
                cameraData = data;

                doSomethingWithPreviewSize(camera);
                faceRecognitionTask = new FaceRecognizeTask(LivenessRecogActivity.this);
                faceRecognitionTask.execute(new Void[0]);
            } catch (Throwable e) {
                LivenessErrorReporter.report(e);
            }
        }
    };

    /**
     * Needs at least one cached frame, and decodes the first one.
     */
    private void backupFaceBitmap() {
        if (cameraDataCache == null || cameraDataCache.isEmpty()) {
            return;
        }

        mWeakDecoder = new DecodeBitmapTask(LivenessRecogActivity.this);
        mWeakDecoder.execute(new int[][]{cameraDataCache.get(0)});
    }

    /**
     * Draws the bitmap on the overlay at the preview's screen position so it lines up with the
     * live image.
     */
    private void showFaceBitmap(Bitmap faceBitmap) {
        if (xfordView != null) {
            int[] location = new int[2];
            surfaceView.getLocationOnScreen(location);

            xfordView.setBitmapForShow(faceBitmap, location);

            LogUtil.d(TAG, "surfaceview w = " + surfaceView.getWidth() + ",h= " + surfaceView.getHeight() +
                    ", bitmap w = " + faceBitmap.getWidth() + ",h = " + faceBitmap.getHeight() + ",surfaceview location " +
                    Arrays.toString(location));
        }
    }

    /**
     * 倒序排列采集到的人脸数据
     */
    private FaceVerifyData[] revertData(FaceVerifyData[] verifyData) {
        // Returns the items in reverse order, so [a, b, c] becomes [c, b, a]; null or empty input
        // gives null.
        FaceVerifyData[] resultData = null;

        if (verifyData != null && verifyData.length > 0) {
            int size = verifyData.length;
            for (int i = 0; i < size; i++) {
                LogUtil.d(TAG, "原始数据照片签名" + i + "    :" + verifyData[i].mRegDigest);
            }

            resultData = new FaceVerifyData[verifyData.length];
            for (int i = 0; i < size; i++) {
                resultData[i] = verifyData[size - 1 - i];
                LogUtil.d(TAG, "翻转后数据照片签名" + i + "    :" + verifyData[i].mRegDigest);
            }
        }

        return resultData;
    }

    /**
     * Sets the result with an intent carrying an empty extras bundle.
     */
    public void setActivityResult(int result) {
        Bundle bundle = new Bundle();

        Intent intent = new Intent();

        intent.putExtras(bundle);
        setResult(result, intent);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void handleBackupFaceBitmap() {
        if (surfaceView != null && mBitmapForShowBeforeFace != null) {
            showFaceBitmap(mBitmapForShowBeforeFace);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Pending is cleared before branching; a denial opens the camera-error dialog, which sets
        // it again.
        processState.permissionPending = false;
        if (requestCode == PERMISSION_REQUEST_CODE_CAMERA) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                isPermissionGranted = true;
                startLiveness();
                openCamera();
            } else {
                dialogPermission();
            }
        }
    }


    /**
     * Returns false, so the Handler handles messages in its default way; in this code uiHandler is
     * only used for posted runnables.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * Dialog id 3 matches onPrepareDialog, which reports 10002 and closes when the dialog is
     * dismissed.
     */
    public void dialogPermission() {
        processState.permissionPending = true;
        mDialogMsg = String.format(ResUtils.getString(getActivity(), "wallet_camera_error"),
                PhoneUtils.getApplicationName(getActivity()));

        WalletGlobalUtils.safeShowDialog(this, 3, mDialogMsg);
    }

    private void userCancel () {
        LogUtil.d(TAG, "onEvent(StatServiceEvent.CANCELLIVENESS):  用户取消");
        setupCallbackDatawhenError(10005);
    }

    /**
     * Maps 10003, 10005, 10009 and 10002 to fixed messages; other codes leave the result at its
     * defaults. It also records the code and message for statistics.
     */
    private void setupCallbackDatawhenError (int step) {
        if (callback != null) {
            SapiBiometricResult result = new LivenessRecogResult();

            if (step == 10003) {
                result.setResultMsg("内部错误");
                result.setResultCode(10003);
            }
            if (step == 10005) {
                result.setResultMsg("用户取消操作");
                result.setResultCode(10005);
            }

            if (step == 10009) {
                result.setResultMsg("人脸识别失败,请保证光线充足或者更换设备后尝试");
                result.setResultCode(10009);
            }
            if (step == 10002) {
                result.setResultMsg("请开启相机权限,以正常使用人脸识别功能");
                result.setResultCode(10002);
            }

            statErrorCode = result.getResultCode();
            statErrorMsg = result.getResultMsg();
            callback.onFailure(result);
        }
    }

    @Override
    public void onPrepareDialog(int id, Dialog dialog) {
        super.onPrepareDialog(id, dialog);
        // Dismissing the camera-error dialog always ends the flow with 10002; the activity result
        // is set only when a guide page is shown.
        if (id == 3) {
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    processState.permissionPending = false;
                    if (showGuidePage) {
                        setActivityResult(Activity.RESULT_OK);
                    }
                    if (callback != null) {
                        SapiBiometricResult result = new LivenessRecogResult();
                        result.setResultCode(10002);
                        statErrorCode = result.getResultCode();
                        statErrorMsg = result.getResultMsg();
                        callback.onFailure(result);
                    }
                    activityFinish(true);
                }
            });
        }
    }

    /**
     * Network failure: while the screen is hidden, only the first result is stored for onResume;
     * otherwise the comparison failure path runs.
     */
    @Override
    public void handleFailure(int evt_type, int errType, String rawReturnErrDesc) {
        isNetworkPerforming = false;
        if (!isUIStillVisible) {
            if (mBeanResult == null) {
                mBeanResult = new LivenessBeanResult(evt_type, errType, rawReturnErrDesc);
            }
            return;
        }
        callbackFailureOrContinueConstrast(errType, rawReturnErrDesc);

    }

    /**
     * Event 13 is the match reply. ret 0 with a content object means success, other ret values
     * fail with the server message, and a parse error or non-string body fails as -1. A missing
     * key makes getInt or getJSONObject throw, so it also ends on the -1 path.
     */
    @Override
    public void handleResponse(int evt_type, Object originStringServerReturned, String rawReturnErrDesc) {
        isNetworkPerforming = false;

        if (isFinishing() || xfordView == null) {
            return;
        }

        if (!isUIStillVisible) {
            if (mBeanResult == null) {
                mBeanResult = new LivenessBeanResult(evt_type, originStringServerReturned, rawReturnErrDesc);
            }
            return;
        }

        if (evt_type == 13) {
            if (originStringServerReturned instanceof String) {
                try {
                    JSONObject recogJson = new JSONObject((String) originStringServerReturned);

                    int retCode = recogJson.getInt("ret");
                    String retDesc = recogJson.getString("msg");

                    //liveness  check
                    if (retCode == 0) {
                        JSONObject contentJson = recogJson.getJSONObject("content");

                        if (contentJson != null) {
                            doWhenSucc(contentJson);
                        } else {
                            callbackFailureOrContinueConstrast(-1, retDesc);
                        }
                    } else {
                        callbackFailureOrContinueConstrast(retCode, retDesc);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callbackFailureOrContinueConstrast(-1, null);
                }
            } else {
                super.handleFailure(evt_type, -1, "the params server returned originStringServerReturned is not " +
                        "String");
                callbackFailureOrContinueConstrast(-1, null);
            }
        }

    }

    @Override
    public void onBeanExecFailure(int evt_type, int errType, String rawReturnErrDesc) {
        super.onBeanExecFailure(evt_type, errType, rawReturnErrDesc);
    }

    @Override
    public void onBeanExecSuccess(int evt_type, Object originStringServerReturned, String rawReturnErrDesc) {
        super.onBeanExecSuccess(evt_type, originStringServerReturned, rawReturnErrDesc);
    }

    /**
     * Replays the stored result after 300 ms, once the UI is visible again, through the same
     * handlers with the stored values.
     */
    private void handleLastNetworkingResult(final LivenessBeanResult mBeanResult) {
        if (mBeanResult == null || !isUIStillVisible || xfordView == null) {
            return;
        }
        xfordView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mBeanResult.isFailure()) {
                    handleFailure(mBeanResult.eventType, mBeanResult.errorCode, mBeanResult.errorMsg);
                } else {
                    handleResponse(mBeanResult.eventType, mBeanResult.originStringServerReturned, mBeanResult.responseMsg);
                }
            }
        }, 300);

    }

}
