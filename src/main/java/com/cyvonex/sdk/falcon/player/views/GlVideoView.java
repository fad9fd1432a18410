/*
 * Displays pushed I420 video frames on a GL surface and hides itself when frames stop. init
 * creates a PlayerReceiver that calls back pushVideoData, and a GLFrameRenderer that draws only on
 * request. Each frame can be cropped to a centered square, is split into Y, U and V arrays, and is
 * handed to the renderer. Every frame also makes the view visible and restarts a 3000 ms timeout.
 * If no newer frame arrives before the timeout fires, the view turns invisible and notifies the
 * listener.
 */
package com.cyvonex.sdk.falcon.player.views;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.cyvonex.sdk.falcon.player.PlayerReceiver;
import com.cyvonex.sdk.falcon.player.interfaces.IPlay;
import com.cyvonex.sdk.player.interfaces.PushVideoListener;
import com.cyvonex.sdk.falcon.player.opengl.GLFrameRenderer;
import com.cyvonex.sdk.player.opengl.GLFrameSurface;

public class GlVideoView extends GLFrameSurface implements PushVideoListener {

    /**
     * Created in init and returned by getIPlayT, so callers drive playback through the same
     * receiver that feeds this view.
     */
    private PlayerReceiver playerReceiver;
    public GLFrameRenderer renderer;
    private VisibleStateListener visibleStateListener;
    private boolean isCircle;
    private boolean isCut;
    private int targetHeight;
    private int targetWidth;
    private boolean isOnline;

    public GlVideoView(Context context) {
        this(context, null);
    }

    public GlVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        playerReceiver = new PlayerReceiver();
        playerReceiver.setPushVideoCallBack(this);
        renderer = new GLFrameRenderer(this);
        // GLSurfaceView requires the client version before setRenderer, and it requires
        // setRenderMode after it.
        this.setEGLContextClientVersion(2);
        this.setRenderer(renderer);
        this.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    public IPlay getIPlayT() {
        return playerReceiver;
    }

    @Override
    public void onLine() {
    }

    @Override
    public void offLine() {
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending timeout so that it cannot run after the view leaves the window.
        removeCallbacks(runnable);
    }

    @Override
    public void pushVideoData(byte[] date, int width, int height) {
        try {
            // Centering a square: a 640x480 frame gives left = 80 and a 480x480 crop. The offset
            // is non-negative only when width is at least height.
            if (isCircle) {
                date = cutVideoData(date, (width - height) / 2, 0, height, height, width, height);
                width = height;
            }
            videoVisibile();
            // Removing the callback before reposting keeps a single pending timeout, which fires
            // 3000 ms after the latest frame.
            removeCallbacks(runnable);
            postDelayed(runnable, VIDEO_OUT_TIME);

            // Plane split for 480x480: pixels = 230400, U starts at 230400 and V at 288000, with
            // 57600 bytes each. Data shorter than pixels*3/2 bytes makes arraycopy throw.
            int pixels = width * height;
            byte[] mY = new byte[pixels];
            byte[] mU = new byte[pixels / 4];
            byte[] mV = new byte[pixels / 4];
            System.arraycopy(date, 0, mY, 0, pixels);
            System.arraycopy(date, pixels, mU, 0, pixels / 4);
            System.arraycopy(date, pixels + pixels / 4, mV, 0, pixels / 4);
            renderer.update(width, height);
            renderer.update(mY, mU, mV);

        } catch (Exception ex) {
            // Any exception drops the frame after the view has already been made visible and the
            // timeout reset.
            ex.printStackTrace();
        }
    }

    public void setCutVideo(int targetWidth, int targetHeight, boolean isCut) {
        this.targetWidth = targetWidth;
        this.targetHeight = targetHeight;
        this.isCut = isCut;
    }

    public void setIsCircle(boolean isCircle) {
        this.isCircle = isCircle;
    }

    private static final int VIDEO_OUT_TIME = 3000;

    /**
     * Runs when the timeout expires and marks the stream as offline before hiding the view.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            isOnline = false;
            videoGone();
        }
    };

    private void videoGone() {
        setVisibility(INVISIBLE);
        if (visibleStateListener != null) {
            visibleStateListener.onINVisible();
        }
        isOnline = false;
    }

    private void videoVisibile() {
        setVisibility(VISIBLE);
        if (visibleStateListener != null) {
            visibleStateListener.onVisible();
        }
    }

    /**
     * Copies a targetWidth by targetHeight window at (left, top) row by row and returns a new I420
     * buffer of targetWidth*targetHeight*3/2 bytes. Chroma uses half the coordinates and half the
     * row width.
     */
    private byte[] cutVideoData(byte[] videoData, int left, int top, int targetWidth, int targetHeight, int videoWidth, int videoHeight) {

        int targetSize = targetWidth * targetHeight;
        byte[] targetData = new byte[3 * targetSize / 2];
        byte[] yTarget = new byte[targetSize];

        //cut y
        for (int y = top, targetY = 0, len = top + targetHeight; y < len; y++, targetY++) {
            //get video y data
            int videoYIndex = y * videoWidth + left;
            // Source luma row y starts at y*videoWidth + left.
            System.arraycopy(videoData, videoYIndex, yTarget, targetY * targetWidth, targetWidth);
        }
        System.arraycopy(yTarget, 0, targetData, 0, targetSize);

        //cut uv
        for (int y = top / 2, targetY = 0, len = (top + targetHeight) / 2; y < len; y++, targetY++) {
            //get video u data
            int videoUIndex = videoWidth * videoHeight + left / 2 + y * videoWidth / 2;
            //get video v data
            int videoVIndex = videoWidth * videoHeight + videoWidth * videoHeight / 4 + left / 2 + y * videoWidth / 2;
            // Chroma planes start after the luma plane and use rows videoWidth/2 wide. For a
            // 640x480 source with left 80 and y=0, U is read at 307240 and V at 384040. Each row
            // is 240 bytes, written to 230400 and 288000.
            System.arraycopy(videoData, videoUIndex, targetData, targetSize + targetY * targetWidth / 2, targetWidth / 2);
            System.arraycopy(videoData, videoVIndex, targetData, targetSize + targetSize / 4 + targetY * targetWidth / 2, targetWidth / 2);
        }
        return targetData;
    }


    public void setVisibleStateListener(VisibleStateListener visibleStateListener) {
        this.visibleStateListener = visibleStateListener;
    }

    /**
     * onVisible fires on every pushed frame, and onINVisible fires when the frame timeout hides
     * the view.
     */
    public interface VisibleStateListener {
        void onVisible();

        void onINVisible();
    }

}
