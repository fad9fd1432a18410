/*
 * Draws the input texture to the currently bound framebuffer and, once a screenshot listener is
 * registered, captures what was drawn as a Bitmap. takeScreenShot stores the listener under a
 * lock. After each draw, checkScreenShot reads the pixels if more than 2000 ms have passed since
 * construction or the last shot, then posts the bitmap to the listener through CallbackDelivery.
 * The listener is not cleared afterward, so another shot follows each time the interval passes
 * again.
 */
package com.cyvonex.appengine.videoshooting.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.cyvonex.appengine.videoshooting.R;
import com.cyvonex.appengine.videoshooting.encoder.CallbackDelivery;
import com.cyvonex.appengine.videoshooting.encoder.OnEncoderLisener;
import com.cyvonex.appengine.videoshooting.utils.ColorHelper;
import com.cyvonex.appengine.videoshooting.utils.LogTools;
import com.cyvonex.appengine.videoshooting.utils.OpenGLUtils;

import java.nio.IntBuffer;

public class ScreenFilter extends AbstractFilter {
    private Long pastTime;
    private OnEncoderLisener resScreenShotListener;
    private final Object syncResScreenShotListener = new Object();

    public ScreenFilter(Context context) {
        super(context, R.raw.base_vert, R.raw.base_frag, null);
        pastTime = System.currentTimeMillis();
    }

    private void checkScreenShot() {
        synchronized (syncResScreenShotListener) {
            if (resScreenShotListener != null) {
                if (checkTime()) {
                    Bitmap tmpBitmap = null;
                    try {
                        // Each int holds one pixel's four RGBA bytes. A heap buffer is used so
                        // that array() can return its backing array.
                        IntBuffer intBuffer = IntBuffer.allocate(mHeight * mWidth);
                        //read pixel
                        GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA,
                                GLES20.GL_UNSIGNED_BYTE, intBuffer);

                        int[] mIntArray = intBuffer.array();
                        int[] tmpArray = new int[mHeight * mWidth];

                        ColorHelper.FIXGLPIXEL(mIntArray, tmpArray, mWidth, mHeight);

                        tmpBitmap = Bitmap.createBitmap(tmpArray, mWidth, mHeight,
                                Bitmap.Config.ARGB_8888);

                    } catch (Exception e) {
                        LogTools.trace("takescreenshot failed:", e);
                    } finally {
                        // Runs even when reading fails, posting a null bitmap, and restarts the
                        // 2000 ms interval either way.
                        CallbackDelivery.getInstance()
                                .post(new OnEncoderLisener.ScreenShotListenerRunable(
                                        resScreenShotListener, tmpBitmap));
                        pastTime = System.currentTimeMillis();
                    }


                }
            }
        }
    }

    private boolean checkTime() {
        synchronized (syncResScreenShotListener) {
            long timeInterval = System.currentTimeMillis() - pastTime;
            // The test is strictly greater, so exactly 2000 ms since the last shot returns false.
            if (timeInterval > 2000) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public void afterDraw() {
        checkScreenShot();
    }

    @Override
    public void initCoord() {
        vertexBuffer.clear();
        vertexBuffer.put(OpenGLUtils.VERTEX2);
        textureBuffer.clear();
        textureBuffer.put(OpenGLUtils.TEXURE);
    }

    /**
     * Passing null stops further captures.
     */
    public void takeScreenShot(OnEncoderLisener resScreenShotListener) {
        synchronized (syncResScreenShotListener) {
            this.resScreenShotListener = resScreenShotListener;
        }
    }
}
