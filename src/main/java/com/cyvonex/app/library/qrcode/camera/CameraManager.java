/*
 * Owns one android.hardware.Camera and a previewing flag behind synchronized methods, so calls
 * from several threads are serialised. Calls go in order: setPreviewDisplay, which opens the
 * camera, then startPreview, then requestPreviewFrame once for each wanted frame; stopPreview and
 * closeDriver undo them. The framing rect is derived lazily from the size given to setPreviewSize
 * and the display size.
 */
package com.cyvonex.app.library.qrcode.camera;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * The scan page's camera (android.hardware.Camera): opens the back camera onto the page's
 * surface, runs the preview, hands one preview frame at a time to the decoder and switches the
 * torch. The framing rect is the square the viewfinder draws, centred on the screen.
 */
public class CameraManager {
    private final Context context;
    private Camera camera;
    /**
     * Records whether startPreview ran, which makes start and stop idempotent and lets
     * requestPreviewFrame refuse while there is no preview.
     */
    private boolean previewing;
    private int frameWidth;
    private int frameHeight;
    private Rect framingRect;

    public CameraManager(Context context) {
        this.context = context;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /** The size of the framing square (the viewfinder), in screen pixels. */
    public synchronized void setPreviewSize(int width, int height) {
        frameWidth = width;
        frameHeight = height;
        // Dropped so that getFramingRect recomputes it from the new size.
        framingRect = null;
    }

    /** Opens the camera if needed and shows its preview on the holder's surface. */
    public synchronized void setPreviewDisplay(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            // Camera.open returns null when the device has no back-facing camera; the caller gets
            // that as an IOException.
            if (camera == null) {
                throw new IOException("no camera to open");
            }
        }
        camera.setPreviewDisplay(holder);
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clears a pending one-shot callback so that no frame is posted after the preview
            // stops.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
            // A released camera cannot preview, so the flag is reset together with the camera.
            previewing = false;
        }
    }

    /** The viewfinder's square on the screen; null before the preview size is set. */
    public synchronized Rect getFramingRect() {
        if (framingRect == null && frameWidth > 0 && frameHeight > 0) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Example: a 1080 x 1920 screen and a 600 x 600 frame give left 240 and top 660, so
            // the rect runs from 240,660 to 840,1260.
            int left = (metrics.widthPixels - frameWidth) / 2;
            int top = (metrics.heightPixels - frameHeight) / 2;
            framingRect = new Rect(left, top, left + frameWidth, top + frameHeight);
        }
        return framingRect;
    }

    /**
     * Sends the next preview frame to the handler as message {@code what}: obj the frame's bytes
     * (NV21), arg1 its width, arg2 its height.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera == null || !previewing || handler == null) {
            return;
        }
        // One-shot: only the next frame is delivered, so the receiver must call again for each
        // further frame.
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                // The preview size is read when the frame arrives, from the camera's current
                // parameters.
                Camera.Size size = cam.getParameters().getPreviewSize();
                if (size == null || data == null) {
                    return;
                }
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            }
        });
    }

    public synchronized void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFlashModes();
        String mode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // Modes the device does not list are skipped, so a camera without a torch stays unchanged.
        if (modes != null && modes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }
}
