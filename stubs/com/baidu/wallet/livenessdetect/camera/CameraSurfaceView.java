// Stand-in for the Baidu wallet SDK (com.baidu.wallet.livenessdetect.camera): the camera preview surface.
package com.baidu.wallet.livenessdetect.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    public interface CameraSizeChangeListener {
        void onSizeChanged();
    }

    private CameraController cameraInterface;
    private CameraSizeChangeListener sizeChangeListener;

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setCameraInterface(CameraController controller) {
        this.cameraInterface = controller;
    }

    public void setCameraSurfaceSizeChanger(CameraSizeChangeListener listener) {
        this.sizeChangeListener = listener;
    }

    public void startPreview() {
        if (cameraInterface != null) {
            cameraInterface.startPreview(getHolder());
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (sizeChangeListener != null) {
            sizeChangeListener.onSizeChanged();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
