/*
 * Runs the scan screen by tying a camera preview, a decoder and an on-screen overlay to one
 * ScanStatus value. setScanStatus stores a new status, and applyStatus routes it to an onXxxState
 * method that attaches the SurfaceView, starts or stops decoding, and updates the feedback object
 * and the viewfinder's network mode. The camera can open only after the surface exists:
 * attachSurface either opens it at once or registers surfaceCallback, whose surfaceCreated sets
 * surfaceReady, opens the camera and tries auto decoding. ScanHandler reports results through
 * scanListener, and the shared decoding flag keeps auto and manual decode requests from
 * overlapping.
 */
package com.cyvonex.app.library.qrcode.scan;

import android.graphics.Bitmap;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.scan.ScanUrlRepository;
import app.qrcode.DisplayUtil;
import feedback.ScanFeedback;
import log.AppLog;
import app.nav.RouterManager;
import tracking2.PageTriggerEvent;
import ui.ToastUtils;

import com.google.zxing.Result;
import com.cyvonex.app.library.qrcode.R;
import com.cyvonex.app.library.qrcode.callback.FlashLightListener;
import com.cyvonex.app.library.qrcode.callback.ScanListener;
import com.cyvonex.app.library.qrcode.camera.CameraManager;
import com.cyvonex.app.library.qrcode.view.ViewfinderView;

import java.io.IOException;
import java.net.URLEncoder;

public class ScanController
{
    public static final String TAG = "ScanController";
    public ScanActivity activity;
    public ViewfinderView viewfinderView;
    public RelativeLayout container;
    public SurfaceView surfaceView;
    public ScanHandler scanHandler;
    public ScanFeedback netWatcher;
    public CameraManager cameraManager;
    /**
     * Set true in surfaceCreated and false in surfaceDestroyed; attachSurface reads it to decide
     * whether to open the camera now or wait for the callback.
     */
    public boolean surfaceReady;
    /**
     * True from the moment a decode is requested until a listener callback or stopDecode clears
     * it; autoDecode and decodeImage return early while it is set, so only one request is in
     * flight.
     */
    public boolean decoding;
    /**
     * Starts as null, which applyStatus and autoDecode treat like DEFAULT (no decoding).
     */
    public ScanStatus scanStatus;
    public FlashLightListener flashLightListener;

    /**
     * ScanHandler calls these from handleMessage; each result callback clears decoding first so
     * the next autoDecode or decodeImage is not blocked.
     */
    public ScanListener scanListener = new ScanListener() {
        @Override
        public void decodeFailed() {
            decoding = false;
            // The activity check matters because release sets activity to null while a result may
            // still arrive.
            if (activity != null) {
                activity.restartScanning();
            }
        }

        @Override
        public void decodeSucceeded(Result text) {
            decoding = false;
            if (netWatcher != null) {
                // Feedback plays before the null check on text, so even a null result triggers it.
                netWatcher.playFeedback();
            }

            if (text != null && activity != null) {
                AppLog.debug(TAG, "scan content is ："+text.getText());

                PageTriggerEvent.Builder.create("parent_app_scan_success_trigger").build().track(activity);
                AppLog.debug(TAG, "jump link is ："+ScanUrlRepository.scanCommonUrl + URLEncoder.encode(text.getText()));
                // The scanned text is URL-encoded and appended to ScanUrlRepository.scanCommonUrl,
                // and that string becomes the "url" extra of the /app/browser route; for example,
                // text "a b" is appended as "a+b".
                RouterManager.getInstance()
                        .buildPostcard("/app/browser")
                        .withString("url", ScanUrlRepository.scanCommonUrl + URLEncoder.encode(text.getText()))
                        .navigation(activity);
                activity.finishSafely();
            }
        }

        @Override
        public void toggleScanSwitch(boolean isScanning) {
            // ScanHandler passes true when auto decoding starts and false from stopDecode, which
            // shows or hides the viewfinder's moving scan line.
            if (viewfinderView != null) {
                viewfinderView.setScanStatus(isScanning);
            }
        }
    };

    /**
     * @param container the parent of SurfaceView
     */
    public ScanController(ScanActivity activity, ViewfinderView viewfinderView, RelativeLayout container) {
        // All three arguments are required; initComponents runs last because it needs activity and
        // viewfinderView.
        if (activity == null) {
            throw new RuntimeException("No Activity provided");
        }

        if (viewfinderView == null) {
            throw new RuntimeException("No ViewfinderView provided");
        }

        if (container == null) {
            throw new RuntimeException("No SurfaceView Container provided");
        }

        this.activity = activity;
        this.viewfinderView = viewfinderView;
        this.container = container;

        initComponents();
    }

    /**
     * SCANING: attachSurface may open the camera and start auto decoding. Feedback settings are
     * refreshed and the viewfinder is put in connected mode.
     */
    public final void onScanningState() {
        attachSurface();
        netWatcher.refreshSettings();
        viewfinderView.setInternetStatus(true);
    }

    /**
     * DEFAULT: the preview is attached, but autoDecode returns at once for this status, so the
     * camera shows frames without decoding.
     */
    public final void onDefaultState() {
        attachSurface();
        netWatcher.close();
        viewfinderView.setInternetStatus(true);
    }

    /**
     * NONET: the preview stays visible but decoding is stopped, and the viewfinder masks the whole
     * frame and shows the no-network hint.
     */
    public final void onNoNetState() {
        attachSurface();
        stopDecode();
        netWatcher.close();
        viewfinderView.setInternetStatus(false);
    }

    public final void onPauseState() {
        stopDecode();
        netWatcher.close();
        // The callback is removed only while the surface is not ready, so a surfaceCreated
        // arriving during the pause cannot open the camera; an already-ready surface keeps its
        // callback.
        if (surfaceView != null && !surfaceReady) {
            SurfaceHolder surfaceHolder = surfaceView.getHolder();
            surfaceHolder.removeCallback(surfaceCallback);
        }
    }

    /**
     * ONSTOP releases the camera but keeps the SurfaceView in the container.
     */
    public final void onStopState() {
        cameraManager.stopPreview();
        cameraManager.closeDriver();
    }

    /**
     * Null and any status not listed fall back to onDefaultState.
     */
    public final void applyStatus() {
        if (scanStatus == null) {
            onDefaultState();
            return;
        }
        switch (scanStatus) {
            case DEFAULT:
                onDefaultState();
                break;

            case NONET:
                onNoNetState();
                break;

            case ONPAUSE:
                onPauseState();
                break;

            case ONSTOP:
                onStopState();
                break;

            case SCANING:
                onScanningState();
                break;

            default:
                onDefaultState();
        }
    }

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    public ScanHandler getScanHandler() {
        return scanHandler;
    }

    /**
     * The preview is asked for a square of two-thirds the screen width; a 1080 px wide screen
     * gives 720 x 720. Both IOException and RuntimeException end in onCameraError, which shows a
     * toast and finishes the activity.
     */
    public final void openCamera(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }

        // Both attachSurface and surfaceCreated call this, so the early return keeps repeated
        // calls from reopening the camera.
        if (cameraManager.isOpen()) {
            AppLog.verboseMessage(TAG, "相机已经开启，无需重复开启");
            return;
        }

        try {
            cameraManager.setPreviewSize(DisplayUtil.getScreenWidth(activity)*2/3, DisplayUtil.getScreenWidth(activity)*2/3);
            cameraManager.setPreviewDisplay(surfaceHolder);

            cameraManager.startPreview();
            // The listener gets the framing rectangle only after the preview has started.
            if (flashLightListener != null) {
                flashLightListener.layoutFlashLight(cameraManager.getFramingRect());
            }
        } catch (IOException ioe) {
            AppLog.verboseMessage(TAG, "打开相机失败，错误信息为：" + ioe.getMessage());
            onCameraError();
        } catch (RuntimeException e) {
            AppLog.verboseMessage(TAG, "扫码崩溃，崩溃信息为：" + e.getMessage());
            onCameraError();
        }
    }

    public final void onCameraError() {
        // After release has cleared activity, a late camera error does nothing.
        if (activity == null) {
            return;
        }
        ToastUtils.showToast(activity, activity.getString(com.cyvonex.app.library.qrcode.R.string.m_qrcode_open_camera_failed_text));
        activity.finishSafely();
    }

    public final void attachSurface() {
        // The SurfaceView is created once and fills the container; later calls reuse it.
        if (surfaceView == null) {
            surfaceView = new SurfaceView(activity);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            surfaceView.setLayoutParams(params);
            container.addView(surfaceView);
        }

        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        // A ready surface lets the camera open and decoding start immediately; otherwise both wait
        // for surfaceCreated.
        if (surfaceReady) {
            openCamera(surfaceHolder);
            autoDecode();
        } else {
            surfaceHolder.addCallback(surfaceCallback);
        }
    }

    public final void initComponents() {
        netWatcher = new ScanFeedback(activity);
        // The same CameraManager is shared: the viewfinder reads its framing rectangle, and the
        // handler requests preview frames from it.
        cameraManager = new CameraManager(activity);
        viewfinderView.setCameraManager(cameraManager);
        scanHandler = new ScanHandler(activity, scanListener, cameraManager);
    }

    /* -----------------------------Surface生命周期回调-------------- */
    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Repeated create callbacks are ignored until surfaceDestroyed clears the flag.
            if (surfaceReady) {
                return;
            }
            surfaceReady = true;
            openCamera(holder);
            // In ONSTOP the camera still opens, but auto decoding is not started.
            if (scanStatus != ScanStatus.ONSTOP) {
                autoDecode();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Only the flag is cleared here; in this class the camera is closed only by
            // onStopState and release.
            surfaceReady = false;
        }
    };
    /* -----------------------------Surface生命周期回调-------------- */


    /* -----------------------------解码控制-------------- */
    public final void autoDecode() {
        // Outcomes: no handler (after release) or DEFAULT does nothing; SCANING starts one auto
        // decode unless one is pending; any other status, including null, stops decoding.
        if (scanHandler == null) {
            return;
        }

        if (scanStatus == ScanStatus.DEFAULT) {
            return;
        }

        if (scanStatus == ScanStatus.SCANING) {
            if (decoding) {
                return;
            }

            decoding = true;
            scanHandler.startAutoDecode();
        } else {
            stopDecode();
        }
    }

    public final void stopDecode() {
        if (scanHandler != null) {
            scanHandler.stopDecode();
        }

        // Cleared even when there is no handler, so later requests are not blocked.
        decoding = false;
    }

    public void setScanStatus(ScanStatus scanStatus) {
        // Setting the current status again is ignored, so repeated calls do not reattach the
        // surface or restart the feedback. Because the initial value is null, a first DEFAULT
        // still runs applyStatus.
        if (this.scanStatus == scanStatus) {
            return;
        }

        this.scanStatus = scanStatus;
        applyStatus();
    }

    public void decodeImage(Bitmap bmp) {
        if (scanHandler == null) {
            return;
        }

        // A bitmap passed while any decode is pending, auto or manual, is dropped without a
        // callback.
        if (decoding) {
            return;
        }

        decoding = true;
        scanHandler.decodeManual(bmp);
    }

    /**
     * Queued results are dropped first, then the feedback and camera are shut down. The references
     * are cleared last so that later autoDecode, decodeImage, setTorch and listener calls return
     * early.
     */
    public void release() {
        scanHandler.release();
        netWatcher.close();
        cameraManager.stopPreview();
        cameraManager.closeDriver();

        activity = null;
        scanHandler = null;
        cameraManager = null;
    }

    /* -----------------------------解码控制-------------- */


    /* ---------------------------闪光灯状态----------------------- */

    public void setTorch(boolean on) {
        // Does nothing after release has cleared cameraManager.
        if (cameraManager != null) {
            cameraManager.setTorch(on);
        }
    }
    /* ---------------------------闪光灯状态----------------------- */

    public void setFlashLightListener(FlashLightListener flashLightListener) {
        // openCamera reads this listener, so it has to be set before the camera opens for the
        // frame layout to be passed on.
        this.flashLightListener = flashLightListener;
    }
}
