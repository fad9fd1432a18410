// Stand-in for the Baidu wallet SDK (com.baidu.wallet.livenessdetect.camera): the front camera of the liveness screen.
package com.baidu.wallet.livenessdetect.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

public class CameraController {
    public static class CameraPreviewSize {
        public int width;
        public int height;

        public CameraPreviewSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private Camera camera;
    private boolean front;

    public boolean open(Context context, int retries) {
        int count = Camera.getNumberOfCameras();
        int id = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                id = i;
                break;
            }
        }
        if (id < 0 && count > 0) {
            id = 0;
        }
        if (id < 0) {
            return false;
        }
        try {
            camera = Camera.open(id);
            Camera.getCameraInfo(id, info);
            front = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
            return camera != null;
        } catch (RuntimeException e) {
            camera = null;
            return false;
        }
    }

    public boolean isFrontCamera() {
        return front;
    }

    public CameraPreviewSize getPreviewSize() {
        if (camera == null) {
            return new CameraPreviewSize(640, 480);
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        return new CameraPreviewSize(size.width, size.height);
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    public void startPreview(SurfaceHolder holder) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (java.io.IOException | RuntimeException ignored) {
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void cancelCapture() {
        setPreviewCallback(null);
    }

    public void release() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }
}
