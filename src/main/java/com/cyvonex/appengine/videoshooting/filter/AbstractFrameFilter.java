/*
 * Renders a filter into an offscreen texture instead of the current framebuffer, so its result can
 * feed the next filter. A framebuffer with one RGBA colour texture is made lazily on the first
 * onDraw, at the size set by setSize. The base draw then runs with that framebuffer bound, and
 * onDraw returns the texture id. release deletes the program and then these objects.
 */
package com.cyvonex.appengine.videoshooting.filter;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLES20;

import com.cyvonex.appengine.videoshooting.utils.OpenGLUtils;

public abstract class AbstractFrameFilter extends AbstractFilter {

    public int[] frameBuffer;
    public int[] frameTextures;


    public AbstractFrameFilter(Context context, int vertexShaderId, int fragmentShaderId, Camera.Size size) {
        super(context, vertexShaderId, fragmentShaderId, size);
    }


    private void releaseFrame() {
        if (frameTextures != null) {
            GLES20.glDeleteTextures(1, frameTextures, 0);
            frameTextures = null;
        }
        if (frameBuffer != null) {
            GLES20.glDeleteFramebuffers(1, frameBuffer, 0);
        }
    }

    public void createFrame(int width, int height) {
        // Only the first call allocates; once frameTextures is set, later calls return at once
        // whatever the sizes.
        if (frameTextures != null)
            return;
        frameBuffer = new int[1];
        frameTextures = new int[1];

        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        OpenGLUtils.glGenTextures(frameTextures);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTextures[0]);


        // A null pixel pointer reserves width×height RGBA storage without uploading any data.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);


        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, frameTextures[0], 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    @Override
    public int onDraw(int textureId) {
        createFrame(mWidth, mHeight);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        super.onDraw(textureId);

        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return frameTextures[0];
    }

    @Override
    public void release() {
        super.release();
        releaseFrame();
    }
}
