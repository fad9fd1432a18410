/*
 * Extends Robolectric's camera so that code under test gets real image data. takePicture draws a
 * fixed picture with AWT, encodes it as JPEG on the host, and posts the shutter and jpeg callbacks
 * to the main thread in one task. startPreview, once a preview texture is set, starts one daemon
 * thread that fires every 40 ms. Each tick signals the texture's frame-available path and, if a
 * preview callback is set, posts a copy of a fixed NV21 frame to the main thread. stopPreview and
 * release end that thread.
 */
package com.cyvonex.app.host;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;

/**
 * The emulated device's camera (a device is not rebuilt): Robolectric's camera, whose shot
 * (takePicture) gives a plain frame, a light face-coloured disc on grey, as a JPEG to the jpeg
 * callback on the main thread, after the shutter. A preview into a SurfaceTexture brings it frames,
 * 25 a second, as the camera's stream does (its frame-available listener hears each; the host
 * draws no picture into it), and a preview callback gets each frame's data, the plain frame as NV21
 * at the preview's size, on the main thread. Registered in robolectric.properties.
 */
@Implements(Camera.class)
public class ShadowCameraShot extends ShadowCamera {
    @RealObject
    private Camera realCamera;

    /**
     * Kept from setPreviewTexture, because startPreview needs it to start frames; with none set,
     * no frames are produced.
     */
    private android.graphics.SurfaceTexture previewTexture;
    /**
     * Non-null only while frames are being produced. startPreview checks it so that a second call
     * does not start a second thread.
     */
    private java.util.concurrent.ScheduledExecutorService frames;
    /**
     * Kept here as well as in the superclass, because the frame loop checks it to decide whether
     * to post data at all.
     */
    private Camera.PreviewCallback frameCallback;

    @Implementation
    protected void setPreviewTexture(android.graphics.SurfaceTexture texture) {
        previewTexture = texture;
    }

    @Implementation
    @Override
    protected void setPreviewCallback(Camera.PreviewCallback callback) {
        // The superclass must also receive the callback, because invokePreviewCallback delivers
        // frames through it.
        super.setPreviewCallback(callback);
        frameCallback = callback;
    }

    @Implementation
    @Override
    protected void startPreview() {
        super.startPreview();
        android.graphics.SurfaceTexture texture = previewTexture;
        if (texture == null || frames != null) {
            return;
        }
        // SurfaceTexture's native-event entry takes a WeakReference to the texture, so one is
        // built once here for every tick.
        java.lang.ref.WeakReference<android.graphics.SurfaceTexture> target = new java.lang.ref.WeakReference<>(texture);
        frames = java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "camera preview (host)");
            // A daemon thread does not keep the JVM alive if a test never stops the preview.
            t.setDaemon(true);
            return t;
        });
        // The frame is built once, at the preview size set when the preview starts; later size
        // changes do not affect it.
        Camera.Size size = realCamera.getParameters().getPreviewSize();
        byte[] nv21 = plainFrameNv21(size.width, size.height);
        Handler main = new Handler(Looper.getMainLooper());
        frames.scheduleAtFixedRate(() -> {
            org.robolectric.util.ReflectionHelpers.callStaticMethod(
                    android.graphics.SurfaceTexture.class, "postEventFromNative",
                    org.robolectric.util.ReflectionHelpers.ClassParameter.from(java.lang.ref.WeakReference.class, target));
            if (frameCallback != null) {
                main.post(() -> {
                    // A frame posted just before stopPreview can still run afterwards; this check
                    // drops it.
                    if (isPreviewing()) {
                        // Each delivery gets its own copy, so a receiver that changes the array
                        // cannot alter later frames.
                        invokePreviewCallback(nv21.clone());
                    }
                });
            }
        }, 40, 40, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The plain frame (the shot's disc on grey) at the preview's size, as the camera's NV21 preview data. */
    private static byte[] plainFrameNv21(int width, int height) {
        // NV21 keeps a full-size Y plane, then V and U interleaved at half resolution each way.
        // For 640x480 that is 307200 + 153600 = 460800 bytes.
        byte[] out = new byte[width * height * 3 / 2];
        int cx = width / 2;
        int cy = height / 2;
        int r = Math.min(width, height) / 3;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The disc is centred, with a radius of a third of the shorter side; for 640x480
                // the radius is 160.
                boolean disc = (x - cx) * (x - cx) + (y - cy) * (y - cy) <= r * r;
                int[] rgb = disc ? new int[]{0xFF, 0xCC, 0xBC} : new int[]{0x90, 0xA4, 0xAE};
                // Integer RGB-to-YUV conversion in video range; the shift binds after the sums.
                // The grey (144, 164, 174) gives Y = (35138 >> 8) + 16 = 153.
                out[y * width + x] = (byte) ((66 * rgb[0] + 129 * rgb[1] + 25 * rgb[2] + 128 >> 8) + 16);
                if (y % 2 == 0 && x % 2 == 0) {
                    // Only even x and y write chroma, one V,U pair for each 2x2 block. Chroma row
                    // y/2 starts at width × height + (y/2) × width.
                    int vu = width * height + (y / 2) * width + x;
                    // V comes first in NV21. For the grey, V = (-2292 >> 8) + 128 = 119 and U =
                    // (2008 >> 8) + 128 = 135.
                    out[vu] = (byte) ((112 * rgb[0] - 94 * rgb[1] - 18 * rgb[2] + 128 >> 8) + 128);
                    out[vu + 1] = (byte) ((-38 * rgb[0] - 74 * rgb[1] + 112 * rgb[2] + 128 >> 8) + 128);
                }
            }
        }
        return out;
    }

    @Implementation
    @Override
    protected void stopPreview() {
        super.stopPreview();
        if (frames != null) {
            // shutdownNow stops further ticks. Setting the field to null lets a later startPreview
            // start frames again.
            frames.shutdownNow();
            frames = null;
        }
    }

    @Implementation
    @Override
    protected void release() {
        // Stopping first ensures the frame thread ends before the camera is released.
        stopPreview();
        super.release();
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        // The three-argument form passes no postview callback and goes through the same path.
        takePicture(shutter, raw, null, jpeg);
    }

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
                               Camera.PictureCallback postview, Camera.PictureCallback jpeg) {
        // drawn and encoded on the host (the device's JPEG encoder is not there in every graphics mode)
        java.awt.image.BufferedImage frame = new java.awt.image.BufferedImage(480, 640, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = frame.createGraphics();
        g.setColor(new java.awt.Color(0x90, 0xA4, 0xAE));
        g.fillRect(0, 0, 480, 640);
        g.setColor(new java.awt.Color(0xFF, 0xCC, 0xBC));
        g.fillOval(80, 140, 320, 320);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(frame, "jpg", out);
        } catch (java.io.IOException e) {
            // Write failures become unchecked, so that takePicture keeps the framework's
            // signature.
            throw new IllegalStateException(e);
        }
        byte[] data = out.toByteArray();
        // The JPEG is built at once on the calling thread. The shutter and then the jpeg callback
        // run together in a single later main-thread task, in that order, and either may be null.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (shutter != null) {
                shutter.onShutter();
            }
            if (jpeg != null) {
                jpeg.onPictureTaken(data, realCamera);
            }
        });
    }
}
