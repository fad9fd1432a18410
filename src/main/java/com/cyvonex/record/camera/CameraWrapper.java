/*
 * Owns at most one open android.hardware.Camera. Calling open releases any previous camera, then
 * chooses and sets a preview size. The caller then attaches a texture, starts the preview and may
 * add a frame callback. Every call but open does nothing while no camera is open, and close and
 * release both stop the preview and free the camera.
 */
package com.cyvonex.record.camera;

import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.io.IOException;
import java.util.List;

/**
 * The recorder's camera (android.hardware.Camera): opens camera 0 (back) or 1 (front), picks the
 * largest preview size up to 1280x720, previews into the renderer's texture, focuses on a tap.
 */
public class CameraWrapper {
    private static final int MAX_WIDTH = 1280;
    private static final int MAX_HEIGHT = 720;
    private Camera camera;
    /**
     * Starts at 1280x720 and changes only when open finds a supported size within that limit. If
     * no size qualifies, it keeps its previous value.
     */
    private final Point previewSize = new Point(MAX_WIDTH, MAX_HEIGHT);

    public void open(int cameraId) {
        close();
        // Clamps the id to the last camera there is: on a device with one camera, asking for 1
        // (front) opens 0.
        camera = Camera.open(Math.min(cameraId, Math.max(0, Camera.getNumberOfCameras() - 1)));
        Camera.Parameters parameters = camera.getParameters();
        Camera.Size best = null;
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Keeps the largest area within 1280x720. Of 1920x1080, 1280x720 and 640x480,
                // 1920x1080 is too wide, and 1280x720 beats 640x480 by area.
                if (size.width <= MAX_WIDTH && size.height <= MAX_HEIGHT
                        && (best == null || size.width * size.height > best.width * best.height)) {
                    best = size;
                }
            }
        }
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
            camera.setParameters(parameters);
            previewSize.set(best.width, best.height);
        }
    }

    public Point getPreviewSize() {
        // Returns a copy, so callers can't change the stored size.
        return new Point(previewSize);
    }

    public void setPreviewTexture(SurfaceTexture texture) {
        if (camera == null) {
            return;
        }
        try {
            camera.setPreviewTexture(texture);
        } catch (IOException e) {
            // Rethrows unchecked, so a failed texture bind reaches the caller as a
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }

    public void preview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void setOnPreviewFrameCallback(Camera.PreviewCallback callback) {
        if (camera != null) {
            camera.setPreviewCallback(callback);
        }
    }

    public void focus() {
        if (camera != null) {
            try {
                // Starts one auto-focus pass with no callback, so its result is never reported.
                camera.autoFocus(null);
            } catch (RuntimeException ignored) {
                // a camera without auto focus
            }
        }
    }

    public void close() {
        if (camera != null) {
            // The preview is stopped before the camera is released, and camera is nulled so that
            // later calls do nothing.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void release() {
        close();
    }
}
