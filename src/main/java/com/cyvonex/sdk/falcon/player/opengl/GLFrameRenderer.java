/*
 * A thin adapter over VideoRenderer's calls: the call with a size sets the video size, and the
 * call with three arrays hands over one frame. Send the size before the first frame, and again
 * when it changes.
 */
package com.cyvonex.sdk.falcon.player.opengl;

import android.opengl.GLSurfaceView;

import com.cyvonex.sdk.player.gl.VideoRenderer;

/**
 * The falcon player's YUV renderer: the frame size and then the three I420 planes of each frame,
 * drawn by the player's GL renderer on the view it belongs to.
 */
public class GLFrameRenderer extends VideoRenderer {

    public GLFrameRenderer(GLSurfaceView surfaceView) {
        super(surfaceView);
    }

    /** The size of the frames that follow; the planes' buffers are made for it. */
    public void update(int width, int height) {
        setVideoSize(width, height);
    }

    /** One frame's Y, U and V planes. */
    public void update(byte[] y, byte[] u, byte[] v) {
        updateFrame(y, u, v);
    }
}
