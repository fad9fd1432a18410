// Stand-in for the app's renamed WebRTC build (org.vkrtc, not published): a SurfaceView that shows the I420
// frames given to it (converted to RGB in Java, scaled to fit).
package org.vkrtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.nio.ByteBuffer;

public class SurfaceViewRenderer extends SurfaceView implements VideoRenderer.Callbacks {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void renderFrame(VideoRenderer.I420Frame frame) {
        if (frame == null || frame.yuvPlanes == null || frame.yuvPlanes.length < 3 || frame.width <= 0 || frame.height <= 0) {
            return;
        }
        SurfaceHolder holder = getHolder();
        if (holder.getSurface() == null || !holder.getSurface().isValid()) {
            return;
        }
        Bitmap bitmap = toBitmap(frame);
        // This draws on the caller's thread through lockCanvas, and the frame is never handed to
        // renderFrameDone, which WebRTC's renderer calls from its EGL render thread once it has
        // been set up with init.
        Canvas canvas = holder.lockCanvas();
        if (canvas == null) {
            return;
        }
        try {
            canvas.drawColor(Color.BLACK);
            Matrix m = new Matrix();
            float scale = Math.min(canvas.getWidth() / (float) frame.width, canvas.getHeight() / (float) frame.height);
            m.postScale(scale, scale);
            m.postTranslate((canvas.getWidth() - frame.width * scale) / 2f, (canvas.getHeight() - frame.height * scale) / 2f);
            m.postRotate(frame.rotationDegree, canvas.getWidth() / 2f, canvas.getHeight() / 2f);
            canvas.drawBitmap(bitmap, m, paint);
        } finally {
            holder.unlockCanvasAndPost(canvas);
        }
    }

    private static Bitmap toBitmap(VideoRenderer.I420Frame frame) {
        int w = frame.width;
        int h = frame.height;
        int[] strides = frame.yuvStrides != null && frame.yuvStrides.length >= 3 ? frame.yuvStrides : new int[]{w, w / 2, w / 2};
        ByteBuffer y = frame.yuvPlanes[0];
        ByteBuffer u = frame.yuvPlanes[1];
        ByteBuffer v = frame.yuvPlanes[2];
        int[] argb = new int[w * h];
        for (int row = 0; row < h; row++) {
            for (int col = 0; col < w; col++) {
                int yy = (y.get(row * strides[0] + col) & 0xFF) - 16;
                int uu = (u.get((row / 2) * strides[1] + col / 2) & 0xFF) - 128;
                int vv = (v.get((row / 2) * strides[2] + col / 2) & 0xFF) - 128;
                int r = clamp((298 * yy + 409 * vv + 128) >> 8);
                int g = clamp((298 * yy - 100 * uu - 208 * vv + 128) >> 8);
                int b = clamp((298 * yy + 516 * uu + 128) >> 8);
                argb[row * w + col] = 0xFF000000 | (r << 16) | (g << 8) | b;
            }
        }
        return Bitmap.createBitmap(argb, w, h, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(int c) {
        return c < 0 ? 0 : Math.min(255, c);
    }
}
