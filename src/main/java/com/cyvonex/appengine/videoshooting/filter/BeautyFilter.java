/*
 * Applies the beauty shader to an input texture and renders the result into its offscreen texture.
 * It adds two uniforms to the base program, a fixed level of 1.0 and a step offset derived from
 * the output size, and writes both in afterDraw.
 */
package com.cyvonex.appengine.videoshooting.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.cyvonex.appengine.videoshooting.R;
import com.cyvonex.appengine.videoshooting.utils.OpenGLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class BeautyFilter extends AbstractFrameFilter {

    private FloatBuffer singleStepOffset;
    private int singleStepOffsetLocation;
    private int beautyLevelLocation;

    public BeautyFilter(Context context) {
        super(context, R.raw.base_vert, R.raw.beauty_frag, null);
        // Holds two floats (8 bytes) for the vec2 upload.
        singleStepOffset = ByteBuffer.allocateDirect(8).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    @Override
    public void afterDraw() {
        super.afterDraw();
        GLES20.glUniform1f(beautyLevelLocation, 1.0f);
        singleStepOffset.clear();
        // The step is two texels in normalized units. For 720x1280 that is about 0.00278 and
        // 0.0015625.
        singleStepOffset.put(new float[]{2.0f / mWidth, 2.0f / mHeight});
        singleStepOffset.position(0);
        GLES20.glUniform2fv(singleStepOffsetLocation, 1, singleStepOffset);
    }

    @Override
    public void initGL(Context context, int vertexShaderId, int fragmentShaderId) {
        super.initGL(context, vertexShaderId, fragmentShaderId);
        beautyLevelLocation = GLES20.glGetUniformLocation(program, "beautyLevel");
        singleStepOffsetLocation = GLES20.glGetUniformLocation(program, "singleStepOffset");
    }

    @Override
    public void initCoord() {
        vertexBuffer.clear();
        vertexBuffer.put(OpenGLUtils.VERTEX2);
        textureBuffer.clear();
        textureBuffer.put(OpenGLUtils.TEXURE);
    }
}
