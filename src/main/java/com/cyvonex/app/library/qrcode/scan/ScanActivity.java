/*
 * Routed scan screen that wires the camera preview, viewfinder and flashlight hint into a
 * ScanController and drives its status from permission, network and common-URL checks.
 * restartScanning is the central re-entry point: it requests camera permission, and the grant
 * callback sets DEFAULT. It then either registers the connectivity receiver, whose broadcasts call
 * restartScanning again, or moves to SCANING or NONET, or fetches the common URL. The first start
 * runs 400 ms after the first layout. The flags layoutDone, photoPicked, netListenerRegistered and
 * destroyed gate these paths.
 */
package com.cyvonex.app.library.qrcode.scan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import qrcode.BitmapUtils;
import app.qrcode.DisplayUtil;
import app.qrcode.ScanPermissionRequester;
import app.qrcode.UriPaths;

import app.scan.ScanUrlRepository;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.cyvonex.app.framework.activity.BaseActivity;
import com.cyvonex.app.library.qrcode.R;
import com.cyvonex.app.library.qrcode.callback.FlashLightListener;
import com.cyvonex.app.library.qrcode.callback.PermissionListener;
import com.cyvonex.app.library.qrcode.camera.CameraManager;
import com.cyvonex.app.library.qrcode.view.FlashLightView;
import com.cyvonex.app.library.qrcode.view.ViewfinderView;
import com.cyvonex.app.net.api.ParentBusinessException;
import com.cyvonex.app.net.api.ParentResultProcessor;

import app.log.VipLog;

import network.NetworkUtils;

import ui.DensityUtils;
import ui.ToastUtils;

import account.AccountManager2;

/**
 * 二维码扫码页
 */
@Route(path = "/app/scan/qr")
public class ScanActivity extends BaseActivity
        implements View.OnClickListener {

    public static final String TAG = "ScanActivity";
    /**
     * Request code that onActivityResult matches to recognise the album pick result.
     */
    public static final int REQUEST_PICK_IMAGE = 101;
    /**
     * URL key sent by requestCommonUrl.
     */
    public static final String LOGIN_QR_CODE_TYPE = "loginQrCode";

    public FlashLightView flashLightView;

    public ScanController scanController;
    public ScanPermissionRequester permissionHelper;
    /**
     * 是否已经完成首次布局
     */
    public boolean layoutDone;

    /**
     * Lets register and unregister each act only once. It is cleared in onPause, so a later
     * permission grant registers the receiver again.
     */
    public boolean netListenerRegistered;
    /**
     * 是否已经选择过照片
     */
    public boolean photoPicked;
    /**
     * Set in onDestroy; asynchronous callbacks check it and return early instead of touching the
     * controller.
     */
    public boolean destroyed;
    /**
     * 检测网络变化的广播，统一由Activity处理
     */
    public BroadcastReceiver netChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            restartScanning();
        }
    };

    /**
     * Connects the flashlight hint view to the controller. Torch toggling is ignored until
     * initViews has created scanController.
     */
    public FlashLightListener flashLightListener = new FlashLightListener() {
        @Override
        public void toggleFlashLight(boolean turnOn) {
            if (scanController != null) {
                scanController.setTorch(turnOn);
            }
        }

        @Override
        public void layoutFlashLight(Rect windowBounds) {
            // Only the first non-null bounds, while the view is hidden, position it; once it is
            // visible, later calls change nothing.
            if (windowBounds != null && flashLightView.getVisibility() != View.VISIBLE) {
                flashLightView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                // maxTop is the gap between the scan window's bottom and 50 dp above the screen
                // bottom, and the hint sits halfway into that gap. Example: screen 2000 px, window
                // bottom 1200, 50 dp = 150 px gives maxTop 650 and top 1200 + 325 = 1525.
                int maxTop = DisplayUtil.getScreenHeight(ScanActivity.this)
                        - windowBounds.bottom - DensityUtils.dp2px(ScanActivity.this, 50.0F);
                int top = windowBounds.bottom + maxTop / 2;

                layoutParams.topMargin = top;
                flashLightView.setLayoutParams(layoutParams);
            }
        }
    };

    public PermissionListener permissionListener = new PermissionListener() {
        @Override
        public void cameraPermissionSucceed() {
            VipLog.debug(TAG, "cameraPermissionSucceed");
            if (destroyed) {
                return;
            }
            //恢复扫码状态
            notifyScanStatus(ScanStatus.DEFAULT);
            // While the receiver is not yet registered, a grant only registers it and leaves the
            // status at DEFAULT. Scanning starts on a later grant, for example after a
            // connectivity broadcast calls restartScanning.
            if (netListenerRegistered) {
                if (NetworkUtils.isNetworkAvailable(ScanActivity.this)) {
                    // An empty common URL triggers a fetch, whose callbacks set SCANING or NONET.
                    // A non-empty one starts scanning directly.
                    if (TextUtils.isEmpty(ScanUrlRepository.scanCommonUrl)) {
                        requestCommonUrl();
                    } else {
                        notifyScanStatus(ScanStatus.SCANING);
                    }
                } else {
                    notifyScanStatus(ScanStatus.NONET);
                }
            } else {
                registerNetChangeListener();
            }
        }

        @Override
        public void cameraPermissionFailed() {
            VipLog.debug(TAG, "cameraPermissionFailed");
            if (destroyed) {
                return;
            }
            // Denying camera permission closes the screen.
            finish();
        }

        @Override
        public void photoAlbumPermissionSucceed() {
            VipLog.debug(TAG, "photoAlbumPermissionSucceed");
            if (destroyed) {
                return;
            }
            //permission granted, go to  picture library
            Intent intentPick = new Intent();
            intentPick.setAction(Intent.ACTION_PICK);
            intentPick.setType("image/*");

            // The picked image comes back to onActivityResult under REQUEST_PICK_IMAGE.
            startActivityForResult(intentPick, REQUEST_PICK_IMAGE);
        }

        @Override
        public void photoAlbumPermissionFailed() {
            // Album denial is only logged; the scan status is left unchanged.
            VipLog.debug(TAG, "photoAlbumPermissionFailed");
        }
    };

    public void finishSafely() {
        if (!isFinishing()) {
            finish();
        }
    }

    /**
     * Both accessors dereference scanController, so they require initViews to have run.
     */
    public CameraManager getCameraManager() {
        return scanController.getCameraManager();
    }

    public ScanHandler getCaptureSession() {
        return scanController.getScanHandler();
    }

    public final void initViews() {

        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        ImageView backIv = (ImageView) findViewById(R.id.back_iv);
        backIv.setOnClickListener(this);
        TextView photoAlbumTv = (TextView) findViewById(R.id.photo_album_tv);
        photoAlbumTv.setOnClickListener(this);

        flashLightView = (FlashLightView) findViewById(R.id.flashlight_hint_view);
        flashLightView.setFlashLightListemer(flashLightListener);

        RelativeLayout container = (RelativeLayout) findViewById(R.id.surfaceView_container);
        ViewfinderView viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        scanController = new ScanController(this, viewfinderView, container);
        scanController.setFlashLightListener(flashLightListener);

        permissionHelper = new ScanPermissionRequester(this, permissionListener);

        // The first global layout schedules restartScanning after 400 ms unless an album image has
        // been picked. The listener then removes itself, so this runs once per activity instance.
        getWindow().getDecorView().getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (layoutDone) {
                            return;
                        }
                        layoutDone = true;
                        //延迟重启扫码
                        flashLightView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!photoPicked) {
                                    restartScanning();
                                }
                            }
                        }, 400);
                        //只需执行一次，移除监听
                        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    /**
     * 通知扫码界面的改变
     */
    public final void notifyScanStatus(ScanStatus status) {
        // Ignored before initViews creates the controller and after onDestroy.
        if (scanController == null || destroyed) {
            return;
        }
        scanController.setScanStatus(status);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other result, such as a cancelled pick, restarts scanning. If photoPicked is still
        // set from an earlier pick, that restart shows the decode-failed toast.
        if (Activity.RESULT_OK == resultCode && REQUEST_PICK_IMAGE == requestCode) {
            // Set before the checks, so each fallback restartScanning below shows the
            // decode-failed toast and clears the flag.
            photoPicked = true;
            Uri uri = data.getData();
            if (uri == null) {
                restartScanning();
                return;
            }
            // The Uri is turned into a file path and then a bitmap; a null bitmap falls back to
            // restarting.
            String imagePath = UriPaths.getPath(this, uri);
            Bitmap bitmap = BitmapUtils.decodeBitmap(imagePath);

            if (bitmap == null) {
                restartScanning();
                return;
            }
            // Decoding a picked image needs network and a known common URL, the same as live
            // scanning; otherwise it is reported as a failure.
            if (NetworkUtils.isNetworkAvailable(this)) {
                if (TextUtils.isEmpty(ScanUrlRepository.scanCommonUrl)) {
                    //重启扫码
                    restartScanning();
                } else {
                    scanController.decodeImage(bitmap);
                }
            } else {
                restartScanning();
            }

        } else {
            restartScanning();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (view.getId() == R.id.back_iv) {
            finish();

        } else if (view.getId() == R.id.photo_album_tv) {
            permissionHelper.requestPhotoAlbumPermission();

        }
        // Click tracking runs after the handling for every click, including back.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_qrcode_activity_scan);
        initViews();
    }

    @Override
    public void onDestroy() {
        scanController.release();
        unregisterNetChangeListener();
        // Set after release and unregistering, so callbacks that arrive later return early.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Receiver registration lives only while in the foreground. It is dropped here and added
        // again through the permission-grant path after a restart.
        unregisterNetChangeListener();
        flashLightView.closeFlashLight();
        notifyScanStatus(ScanStatus.ONPAUSE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before the first layout, the delayed layout start covers the first scan. While a picked
        // image is being handled, no restart is made here.
        if (layoutDone && !photoPicked) {
            restartScanning();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        notifyScanStatus(ScanStatus.ONSTOP);
    }

    /**
     * Returns early when already registered, so netChangeReceiver is never registered twice.
     */
    public final void registerNetChangeListener() {
        if (netListenerRegistered) {
            return;
        }
        VipLog.debug(TAG, "registNetChangeListener");
        IntentFilter filter = new IntentFilter();
        // 监听网络状态
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netChangeReceiver, filter);
        netListenerRegistered = true;
    }

    /**
     * Fetches the common URL for the login QR type with the current student and parent ids. An
     * empty URL, an exception or a business error each map to NONET, and a non-empty URL maps to
     * SCANING.
     */
    public final void requestCommonUrl() {
        ScanUrlRepository.fetchScanCommonUrl(
                new ParentResultProcessor<String>() {
                    @Override
                    public void onSuccess(String url) {
                        VipLog.debug(TAG, "requestCommonUrl onSuccess");
                        if (destroyed) {
                            return;
                        }
                        VipLog.debug(TAG, "scan commonurl is :" + url);
                        if (TextUtils.isEmpty(url)) {
                            notifyScanStatus(ScanStatus.NONET);
                        } else {
                            notifyScanStatus(ScanStatus.SCANING);
                        }
                    }

                    @Override
                    public boolean onException(int statusCode, Throwable e) {
                        VipLog.debug(TAG, "requestCommonUrl onException");
                        if (destroyed) {
                            return false;
                        }
                        notifyScanStatus(ScanStatus.NONET);
                        return false;
                    }

                    @Override
                    public boolean onBusinessError(int errcode, ParentBusinessException e) {
                        VipLog.debug(TAG, "requestCommonUrl onBusinessError");
                        if (destroyed) {
                            return false;
                        }
                        notifyScanStatus(ScanStatus.NONET);
                        return false;
                    }
                }, LOGIN_QR_CODE_TYPE
                , AccountManager2.getInstance(this).getStudentId()
                , AccountManager2.getInstance(this).getParentId());
    }

    /**
     * A pending album pick is first reported as failed; then camera permission is requested, and
     * its callbacks decide the status.
     */
    public void restartScanning() {
        if (photoPicked) {
            showDecodeFailed();
        }

        if (permissionHelper != null) {
            permissionHelper.requestCameraPermission();
        }
    }

    /**
     * Clearing photoPicked re-enables the layout and resume restarts. When the activity is
     * finishing, no toast is shown and the flag stays set.
     */
    public final void showDecodeFailed() {
        if (isFinishing()) {
            return;
        }
        photoPicked = false;
        ToastUtils.show(this, getString(R.string.m_qrcode_manual_decode_failed_text));
    }

    /**
     * The guard avoids unregisterReceiver on a receiver that is not registered, which Android
     * rejects with IllegalArgumentException.
     */
    public final void unregisterNetChangeListener() {
        if (netListenerRegistered) {
            VipLog.debug(TAG, "unRegistNetChangeListener");
            unregisterReceiver(netChangeReceiver);
            netListenerRegistered = false;
        }
    }

}
