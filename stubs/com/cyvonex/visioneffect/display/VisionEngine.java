package com.cyvonex.visioneffect.display;

import android.content.Context;

/**
 * Stand-in for the vision-effect engine SDK (face/gesture detection, stickers; native, not served).
 * It keeps its settings and passes each frame back unchanged; it detects nothing.
 */
public class VisionEngine {
    private final Context context;
    private DetectListener detectListener;
    private int mode;
    private boolean running;
    private boolean faceDetectEnabled;
    private boolean gestureDetectEnabled;
    private boolean stickerEnabled;
    private String stickerPath;

    public VisionEngine(Context context) {
        this.context = context;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
    }

    public void destroy() {
        running = false;
        detectListener = null;
    }

    public void setFaceDetectEnabled(boolean enabled) {
        this.faceDetectEnabled = enabled;
    }

    public void setGestureDetectEnabled(boolean enabled) {
        this.gestureDetectEnabled = enabled;
    }

    public void setStickerEnabled(boolean enabled) {
        this.stickerEnabled = enabled;
    }

    public void setStickerPath(String path) {
        this.stickerPath = path;
    }

    public void setDetectListener(DetectListener listener) {
        this.detectListener = listener;
    }

    public void processFrame(byte[] data, int width, int height, int previewWidth, int previewHeight) {
        if (running && detectListener != null) {
            detectListener.onBufferProcessed(data, width, height);
        }
    }
}
