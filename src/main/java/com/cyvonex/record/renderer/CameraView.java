/*
 * A GLSurfaceView that is its own renderer, drawing camera preview frames through a BeautyDrawer
 * only when the camera delivers a new frame. open() reopens the CameraWrapper, stores the preview
 * size, and binds the drawer's SurfaceTexture so each frame calls requestRender. isSetParm stays
 * false until the first open in onSurfaceCreated yields positive dimensions, and it gates drawing
 * and reopening on resume. Public setters forward to the drawer through queueEvent so that drawer
 * state changes on the GL thread. Encoder callbacks from the drawer pass through this view to an
 * external listener.
 */
package com.cyvonex.record.renderer;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.cyvonex.record.camera.CameraWrapper;
import com.cyvonex.record.interfac.OnEndcoderCallBack;
import drawer.BeautyDrawer;

import java.nio.ByteBuffer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class CameraView extends GLSurfaceView implements GLSurfaceView.Renderer, SurfaceTexture.OnFrameAvailableListener, OnEndcoderCallBack {

    private final Context mContext;
    private BeautyDrawer mCameraDrawer;
    private CameraWrapper mCamera;
    private int dataWidth = 0;
    private int dataHeight = 0;
    private boolean isSetParm = false;
    private ExecutorService executorService;
    private OnEndcoderCallBack onEndcoderListener;
    private int degreeRation;
    private boolean orientain;
    private int cameraId;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    private void init() {
        // The context version must be set before setRenderer, which GLSurfaceView enforces by
        // throwing.
        setEGLContextClientVersion(2);
        setRenderer(this);
        // Frames are drawn only on requestRender, which onFrameAvailable issues.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        setPreserveEGLContextOnPause(true);
        mCameraDrawer = new BeautyDrawer(getResources());
        mCamera = new CameraWrapper();
        // Orientation is read once here and never refreshed afterwards.
        orientain = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        mCameraDrawer.setLandscape(orientain);
        executorService = Executors.newSingleThreadExecutor();
    }


    private void open(int cameraId) {
        try {
            // Closing first means switching or reopening does not leave a previous camera held.
            mCamera.close();
            mCamera.open(cameraId);
            mCameraDrawer.setCameraId(cameraId);
            Point point = mCamera.getPreviewSize();
            // In landscape the preview size is swapped, so a 1280x720 preview gives dataWidth 720
            // and dataHeight 1280.
            if (!orientain) {
                dataWidth = point.x;
                dataHeight = point.y;
            } else {
                dataWidth = point.y;
                dataHeight = point.x;
            }
            SurfaceTexture surfaceTexture = mCameraDrawer.getSurfaceTexture();
            surfaceTexture.setOnFrameAvailableListener(this);
            mCamera.setPreviewTexture(surfaceTexture);
            mCamera.preview();
        } catch (RuntimeException e) {
            // On failure the activity is finished only for an AppCompatActivity context; otherwise
            // the error is swallowed and the dimensions keep their old values.
            if (mContext instanceof AppCompatActivity) {
                Activity activity = (AppCompatActivity) mContext;
                // The toast is posted to the UI thread because open can run on the GL thread from
                // onSurfaceCreated.
                activity.runOnUiThread(() -> Toast.makeText(mContext, "请到设置页面开启权限", Toast.LENGTH_SHORT).show());
                activity.finish();
            }
        }
    }


    /**
     * Marks setup complete only when both dimensions are positive, so a failed first open keeps
     * drawing and resume-reopening disabled.
     */
    private void stickerInit() {
        if (!isSetParm) {
            if (dataWidth > 0 && dataHeight > 0) {
                isSetParm = true;
            }
        }
    }

    public void changeBeautyLevel(boolean isChecked) {
        queueEvent(() -> mCameraDrawer.setBeautyEnabled(isChecked));
    }

    public void changeFrameBack(Bitmap bitmap) {
        // The dimensions are read when the event runs on the GL thread, not when this is called.
        queueEvent(() -> mCameraDrawer.setFrameBack(bitmap, dataWidth, dataHeight));
    }

    public void clearFrameBack() {
        queueEvent(() -> mCameraDrawer.clearFrameBack());
    }

    public void close() {
        if (mCamera != null) {
            mCamera.close();
        }
    }

    public String getCameraId() {
        // This is the int id as text, "0" or "1" after switchCamera.
        return cameraId + "";
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onDrawFrame(GL10 gl) {
        if (isSetParm) {
            mCameraDrawer.onDrawFrame(gl);
        }
    }

    public void onFocus() {
        if (null != mCamera) {
            mCamera.focus();
        }
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        // This may arrive on any thread; requestRender schedules onDrawFrame on the GL thread.
        requestRender();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRecordAudioing(ByteBuffer buffer) {
        if (onEndcoderListener != null) {
            onEndcoderListener.onRecordAudioing(buffer);
        }
    }

    @Override
    public void onRecordStop(String savePath) {
        // The camera is released only when a listener is set, after clearing its preview callback;
        // without a listener it stays open.
        if (onEndcoderListener != null) {
            onEndcoderListener.onRecordStop(savePath);
            mCamera.setOnPreviewFrameCallback(null);
            mCamera.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Before setup completes, onSurfaceCreated performs the first open instead.
        if (isSetParm) {
            open(cameraId);
        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        mCameraDrawer.onSurfaceChanged(gl, width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // The drawer is set up before open, which asks it for its SurfaceTexture.
        mCameraDrawer.onSurfaceCreated(gl, config);
        if (!isSetParm) {
            open(cameraId);
            stickerInit();
        }
        // This runs on every surface creation with the latest dimensions, which are zero if no
        // open has succeeded.
        mCameraDrawer.setSize(dataWidth, dataHeight);
    }

    public void reStartCamer() {
        // Unlike open, this neither closes first nor catches exceptions, and it does nothing
        // before setup completes.
        if (isSetParm) {
            mCamera.open(cameraId);
            mCameraDrawer.setCameraId(cameraId);
            Point point = mCamera.getPreviewSize();
            if (!orientain) {
                dataWidth = point.x;
                dataHeight = point.y;
            } else {
                dataWidth = point.y;
                dataHeight = point.x;
            }
            SurfaceTexture surfaceTexture = mCameraDrawer.getSurfaceTexture();
            surfaceTexture.setOnFrameAvailableListener(this);
            mCamera.setPreviewTexture(surfaceTexture);
            mCamera.preview();
        }
    }

    public CameraView setRecordListener(final OnEndcoderCallBack onEndcoderListener) {
        this.onEndcoderListener = onEndcoderListener;
        // The drawer is given this view rather than the external listener, so its callbacks route
        // through onRecordAudioing and onRecordStop.
        queueEvent(() -> mCameraDrawer.setRecordListener(this));
        return this;
    }

    public CameraView setRotationAngle(int rotationAngle) {
        degreeRation = rotationAngle;
        return this;
    }

    public CameraView setSavePath(String recordVideoSavePath) {
        // This is not queued, so it reaches the drawer on the caller's thread.
        mCameraDrawer.setSavePath(recordVideoSavePath);
        return this;
    }

    public void startRecord() {
        // The executor thread only queues setRotation onto the GL thread, using degreeRation as
        // read when the event runs.
        executorService.execute(recordRunnable);
    }

    public Runnable recordRunnable = new Runnable() {
        @Override
        public void run() {
            queueEvent(() -> {
                mCameraDrawer.setRotation(degreeRation);
            });
        }
    };

    public void stopRecord() {
        queueEvent(() -> mCameraDrawer.stopRecord());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
    }


    public void switchCamera() {
        // Toggles between 0 and 1; any other value becomes 0.
        if (cameraId == 0) {
            cameraId = 1;
        } else {
            cameraId = 0;
        }
        // The drawer is switched before reopening, and open runs on the caller's thread here.
        mCameraDrawer.switchCamera();
        open(cameraId);
    }
}
