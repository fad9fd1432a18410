package com.cyvonex.sdk.yuvplayer.views;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * Stand-in for the classroom engine's YUV player view (native GL renderer, not served): a GLSurfaceView
 * that keeps the last pushed I420 frame and its size; it draws nothing.
 */
public class GlVideoView extends GLSurfaceView {
    private byte[] lastFrame;
    private int frameWidth;
    private int frameHeight;

    public GlVideoView(Context context) {
        super(context);
    }

    public GlVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes one I420 frame of width x height. */
    public void pushVideoData(byte[] data, int width, int height) {
        lastFrame = data;
        frameWidth = width;
        frameHeight = height;
    }

    public byte[] getLastFrame() {
        return lastFrame;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }
}
