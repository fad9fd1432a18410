/*
 * Composites two textures into one offscreen texture in two passes. The constructor builds two
 * programs, one from the camera shaders with a transform-matrix uniform and one from the base
 * shaders. setSize stores the size and creates the framebuffer and its RGBA texture, so it must be
 * called before draw. draw first renders texture vid over the quad at the start of VERTEX. It then
 * latches a new video frame and draws cameraTextureId over the quad whose positions start 8 floats
 * into VERTEX. It returns the framebuffer's texture id.
 */
package com.cyvonex.appengine.videoshooting.filter;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

import com.cyvonex.appengine.videoshooting.R;
import com.cyvonex.appengine.videoshooting.utils.OpenGLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VideoFileter {
    private int mProgram;
    private final int vPosition;
    private final int vCoord;
    private final int vTexture;
    private final int vMatrix;

    private int vPosition1;
    private int mProgram1;
    private final int vCoord1;
    public float[] mtx1 = new float[16];

    private final FloatBuffer vertexBuffer;
    private final FloatBuffer textureBuffer;
    private final SurfaceTexture mVideoTexure;

    private int[] frameBuffer;
    private int[] frameTextures;

    private int mWidth;
    private int mHeight;

    public VideoFileter(Context context, SurfaceTexture videoTexture) {
        mVideoTexure = videoTexture;

        String fragment = OpenGLUtils.readRawTextFile(context, R.raw.camera_vert);
        String vertex = OpenGLUtils.readRawTextFile(context, R.raw.camera_frag);

        mProgram = OpenGLUtils.loadProgram(fragment, vertex);

        vPosition = GLES20.glGetAttribLocation(mProgram, "vPosition");
        vCoord = GLES20.glGetAttribLocation(mProgram, "vCoord");
        vTexture = GLES20.glGetUniformLocation(mProgram, "vTexture");
        vMatrix = GLES20.glGetUniformLocation(mProgram, "vMatrix");

        vertex = OpenGLUtils.readRawTextFile(context, R.raw.base_vert);
        fragment = OpenGLUtils.readRawTextFile(context, R.raw.base_frag);

        mProgram1 = OpenGLUtils.loadProgram(vertex, fragment);
        vPosition1 = GLES20.glGetAttribLocation(mProgram1, "vPosition");
        vCoord1 = GLES20.glGetAttribLocation(mProgram1, "vCoord");

        // Both buffers are left positioned at their end after put; draw sets the position before
        // each attribute pointer.
        vertexBuffer = ByteBuffer.allocateDirect(OpenGLUtils.VERTEX.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer()
                .put(OpenGLUtils.VERTEX);
        textureBuffer = ByteBuffer.allocateDirect(OpenGLUtils.TEXURE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer().put(OpenGLUtils.TEXURE);

    }

    /**
     * Only the first call allocates; later calls return at once, so the texture keeps the first
     * size.
     */
    public void createFrame(int width, int height) {
        if (frameTextures != null)
            return;
        frameBuffer = new int[1];
        frameTextures = new int[1];

        GLES20.glGenFramebuffers(1, frameBuffer, 0);
        OpenGLUtils.glGenTextures(frameTextures);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, frameTextures[0]);


        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA,
                width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);


        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, frameTextures[0], 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    public int draw(int vid, int cameraTextureId) {

        // frameBuffer is created by setSize, and calling draw before then fails on a null array.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, frameBuffer[0]);
        GLES20.glViewport(0, 0, mWidth, mHeight);
        // No sampler uniform is set for mProgram1. Sampler uniforms default to 0, which matches
        // texture unit 0 activated below.
        GLES20.glUseProgram(mProgram1);
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(vPosition1, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(vPosition1);


        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(vCoord1, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(vCoord1);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, vid);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        // Latches the newest video frame between the passes, so the matrix read below belongs to
        // it.
        mVideoTexure.updateTexImage();

        GLES20.glUseProgram(mProgram);
        // Position 8 skips four x,y pairs, so the second draw uses the next four pairs; VERTEX
        // must hold at least 16 floats.
        vertexBuffer.position(8);
        GLES20.glVertexAttribPointer(vPosition, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(vPosition);


        textureBuffer.position(0);
        // The vCoord array is enabled for this program too. Texture unit 0 is still active from the first
        // pass.
        GLES20.glVertexAttribPointer(vCoord, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(vCoord);

        // The camera texture is sampled with the video SurfaceTexture's transform matrix.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, cameraTextureId);
        GLES20.glUniform1i(vTexture, 0);
        //获得纹理矩阵
        mVideoTexure.getTransformMatrix(mtx1);
        GLES20.glUniformMatrix4fv(vMatrix, 1, false, mtx1, 0);

        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        // Both passes render into the same frame texture, the second after the first.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

        return frameTextures[0];
    }


    public void release() {
        if (mProgram != -1) {
            GLES20.glDeleteProgram(mProgram);
        }

        if (mProgram1 != -1) {
            GLES20.glDeleteProgram(mProgram1);
        }
    }

    /**
     * This size also sets the viewport used by both passes.
     */
    public void setSize(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
        createFrame(mWidth, mHeight);
    }
}
