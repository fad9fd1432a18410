/*
 * Image view that scales a bitmap to cover the whole view and pins it to the bottom-left corner,
 * cropping whatever overflows. Drawables that are not bitmaps fall back to normal drawing.
 */
package com.cyvonex.zalrera.commonui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class BottomCenterCropImageView extends AppCompatImageView {

    private Paint mPaint;
    private Matrix mMatrix;

    public BottomCenterCropImageView(Context context) {
        super(context);
        init();
    }

    public BottomCenterCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BottomCenterCropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mMatrix = new Matrix();
        mPaint = new Paint();
    }


    private Bitmap getBitmapFromDrawable() {
        if (getDrawable() instanceof BitmapDrawable) {
            // Any drawable other than a BitmapDrawable yields null here.
            return ((BitmapDrawable) getDrawable()).getBitmap();
        }
        return null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float scale, dy;
        int viewWidth, viewHeight, bitmapHeight, bitmapWidth;

        if (getDrawable() == null) {
            super.onDraw(canvas);
            return;
        }
        Bitmap bitmap = getBitmapFromDrawable();
        if (bitmap == null) {
            super.onDraw(canvas);
            return;
        }
        viewWidth = getWidth();
        viewHeight = getHeight();
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();

        // Taking the larger ratio makes the bitmap cover both dimensions. Example: a 200x100 view
        // with a 100x100 bitmap gives scale 2 and a 200x200 image. Then dy = 100 - 200 = -100, so
        // the top 100 pixels are cut off.
        scale = Math.max((float) viewWidth / (float) bitmapWidth, (float) viewHeight / (float) bitmapHeight);
        //根据缩放比算出高度方向的偏移量
        dy = viewHeight - bitmapHeight * scale;
        mMatrix.reset();
        mMatrix.postScale(scale, scale);
        // There is no horizontal shift, so any extra width is cropped on the right.
        mMatrix.postTranslate(0, dy); //底部对齐
        canvas.save();
        canvas.concat(mMatrix);//使用矩阵
        // super.onDraw is skipped on this path, so the scale type and image matrix set on the view
        // have no effect.
        canvas.drawBitmap(bitmap, 0, 0, mPaint);
        canvas.restore();

    }


}
