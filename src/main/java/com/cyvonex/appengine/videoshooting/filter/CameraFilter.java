/*
 * Renders the camera preview texture into an offscreen texture, cropping it through adjusted
 * texture coordinates. initCoord picks the crop from the preview size via modifyCoordByScreen.
 * Each onDraw first latches the newest camera frame with updateTexImage. beforeDraw then uploads
 * the SurfaceTexture's transform matrix before the base draw runs.
 */
package com.cyvonex.appengine.videoshooting.filter;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.util.Log;

import com.cyvonex.appengine.videoshooting.R;
import com.cyvonex.appengine.videoshooting.utils.OpenGLUtils;

import java.util.Arrays;

public class CameraFilter extends AbstractFrameFilter {

    public float[] mtx = new float[16];
    /**
     * Has no initializer, so the location that initGL sets during the super constructor is kept.
     */
    private int vMatrix;
    private final SurfaceTexture cameraTexure;
    /**
     * Static, so the values modifyCoordByScreen writes are shared by every CameraFilter. Each call
     * rewrites only the y entries or only the x entries.
     */
    public static float[] TEXURE_CAMERA = new float[]{
            0f, 1f,
            0f, 0f,
            1f, 1f,
            1f, 0f,
    };

    public CameraFilter(Context context, SurfaceTexture cameraTexure, Camera.Size previewSize) {
        super(context, R.raw.camera_vert, R.raw.camera_frag, previewSize);
        this.cameraTexure = cameraTexure;
        Log.d("hsl", "CameraFilter: " + mPreviewSize.width + " - " + mPreviewSize.height);
    }

    /**
     * Takes height first. E.g. 720x1280: pictWidth 1440 ≥ 1280, so the else branch gives x from
     * 40/720 ≈ 0.056 to ≈ 0.944. 480x1280: pictWidth 960, so y runs from 0.125 to 0.875.
     */
    private float[] modifyCoordByScreen(float winHeight, float winWidth){
        float pictWidth = winHeight * 2.0f;
        if (pictWidth < winWidth){
            //图片的宽度小于视图宽度时 调整yaxis坐标
            float temp = (winWidth - pictWidth) / 2.0f / winWidth;
            float bottom = temp + pictWidth / winWidth;
            TEXURE_CAMERA[1]= bottom;
            TEXURE_CAMERA[3]= temp;
            TEXURE_CAMERA[5]= bottom;
            TEXURE_CAMERA[7]= temp;
        } else {
            //图片的宽度大于视图宽度时 调整xaxis坐标
            float pictHeight = winWidth / 2.0f;
            float temp = (winHeight - pictHeight) / 2.0f / winHeight;
            float right = temp + pictHeight / winHeight;
            TEXURE_CAMERA[0]= temp;
            TEXURE_CAMERA[2]= temp;
            TEXURE_CAMERA[4]= right;
            TEXURE_CAMERA[6]= right;
        }
        Log.d("hsl", "modifyCoordByScreen: " + winHeight + " - " + winWidth);
        Log.d("hsl", "modifyCoordByScreen: " + Arrays.toString(TEXURE_CAMERA));
        return TEXURE_CAMERA;
    }

    @Override
    public void beforeDraw() {
        super.beforeDraw();
        cameraTexure.getTransformMatrix(mtx);
        GLES20.glUniformMatrix4fv(vMatrix, 1, false, mtx, 0);
    }

    @Override
    public void initCoord() {
        vertexBuffer.clear();
        vertexBuffer.put(OpenGLUtils.VERTEX2);
        // The base constructor sets mPreviewSize before it calls initCoord, so it can be used
        // here. This runs before cameraTexure is assigned.
        modifyCoordByScreen(mPreviewSize.height, mPreviewSize.width);
        textureBuffer.clear();
        textureBuffer.put(TEXURE_CAMERA);
    }

    @Override
    public void initGL(Context context, int vertexShaderId, int fragmentShaderId) {
        super.initGL(context, vertexShaderId, fragmentShaderId);
        vMatrix = GLES20.glGetUniformLocation(program, "vMatrix");
    }

    @Override
    public int onDraw(int textureId) {
        // Latches the newest camera frame before drawing, which also updates the matrix read in
        // beforeDraw.
        cameraTexure.updateTexImage();
        return super.onDraw(textureId);
    }

}
