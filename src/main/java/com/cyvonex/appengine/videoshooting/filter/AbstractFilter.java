/*
 * Draws a texture onto a full quad with one shader program, as the base step of a filter chain.
 * The constructor loads the vertex and fragment shaders from raw resources, fills the coordinate
 * buffers through initCoord and looks up attribute and uniform locations in initGL. Subclasses
 * override these methods and the beforeDraw/afterDraw hooks. Callers set the size with setSize,
 * call onDraw each frame with a current GL context, and free the program with release.
 */
package com.cyvonex.appengine.videoshooting.filter;

import android.content.Context;
import android.hardware.Camera;
import android.opengl.GLES20;

import com.cyvonex.appengine.videoshooting.utils.OpenGLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class AbstractFilter {
    public Context mContext;

    public int vPosition;
    public int vCoord;
    public int vTexture;

    public FloatBuffer vertexBuffer;
    public FloatBuffer textureBuffer;
    public int program = -1;
    public int mWidth;
    public int mHeight;
    public Camera.Size mPreviewSize;


    /**
     * initCoord and initGL run inside this constructor, before a subclass's own field
     * initializers, so overrides may use only fields set here and static data. With either id at
     * -1, no buffers or program are made and program stays -1.
     */
    public AbstractFilter(Context context, int vertexShaderId, int fragmentShaderId, Camera.Size size) {
        this.mContext = context;
        this.mPreviewSize = size;
        if (vertexShaderId == -1 || fragmentShaderId == -1) {
            return;
        }
        vertexBuffer = ByteBuffer.allocateDirect(OpenGLUtils.VERTEX.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureBuffer = ByteBuffer.allocateDirect(OpenGLUtils.TEXURE.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        initCoord();
        initGL(context, vertexShaderId, fragmentShaderId);
    }

    public void initGL(Context context, int vertexShaderId, int fragmentShaderId) {
        String vertex = OpenGLUtils.readRawTextFile(context, vertexShaderId);
        String frag = OpenGLUtils.readRawTextFile(context, fragmentShaderId);
        program = OpenGLUtils.loadProgram(vertex, frag);
        vPosition = GLES20.glGetAttribLocation(program, "vPosition");
        vCoord = GLES20.glGetAttribLocation(program, "vCoord");
        vTexture = GLES20.glGetUniformLocation(program, "vTexture");
    }

    public void initCoord() {

    }

    public int onDraw(int textureId) {

        // mWidth and mHeight stay 0 until setSize is called, giving an empty viewport before then.
        GLES20.glViewport(0, 0, mWidth, mHeight);

        GLES20.glUseProgram(program);

        // A put leaves the buffer position at its end, and glVertexAttribPointer reads from the
        // current position, so it is reset to 0.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(vPosition, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
        GLES20.glEnableVertexAttribArray(vPosition);


        textureBuffer.position(0);
        GLES20.glVertexAttribPointer(vCoord, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
        GLES20.glEnableVertexAttribArray(vCoord);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(vTexture, 0);

        // Runs once the program, attributes and sampler are bound, so subclasses can set extra
        // uniforms for this draw.
        beforeDraw();

        // Four vertices drawn as a triangle strip form the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        afterDraw();

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        return textureId;
    }

    public void beforeDraw() {
    }

    public void afterDraw() {

    }

    public void release() {
        if (program != -1) {
            GLES20.glDeleteProgram(program);
        }
    }

    public void setSize(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }
}
