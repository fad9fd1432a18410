/*
 * Draws the picture fitted to the view, then dims all but a centred square and outlines it. clip()
 * maps that square back through the inverse of the image matrix to cut the matching pixels from
 * the bitmap. The square is recomputed from the current view size on every draw and clip, so the
 * view only needs to be laid out first.
 */
package com.cyvonex.takephoto.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The crop page's picture: shown whole in the view, with a square frame in the middle (the rest
 * dimmed); clip() gives the part of the picture inside the frame.
 */
public class ClipImageView extends AppCompatImageView {

    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused by frame() on every call so onDraw allocates no rect; a caller that changes it must
     * copy it first.
     */
    private final RectF frame = new RectF();
    private final Path outside = new Path();

    public ClipImageView(Context context) {
        this(context, null);
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        dimPaint.setColor(0x99000000);
        framePaint.setColor(0xFFFFFFFF);
        framePaint.setStyle(Paint.Style.STROKE);
        // Stroke width of 2 dp, turned into pixels by the screen density.
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    private RectF frame() {
        // The side is 80% of the shorter view side, centred. A 1080x1920 view gives side 864 at
        // left 108, top 528.
        float side = Math.min(getWidth(), getHeight()) * 0.8f;
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        frame.set(left, top, left + side, top + side);
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF f = frame();
        outside.reset();
        // Even-odd fill makes the inner rect a hole, so only the area outside the frame is dimmed.
        outside.setFillType(Path.FillType.EVEN_ODD);
        outside.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
        outside.addRect(f, Path.Direction.CW);
        canvas.drawPath(outside, dimPaint);
        canvas.drawRect(f, framePaint);
    }

    /**
     * The picture's part under the frame, or null when there is no picture or the frame holds
     * none of it.
     */
    public Bitmap clip() {
        Drawable drawable = getDrawable();
        if (!(drawable instanceof BitmapDrawable) || ((BitmapDrawable) drawable).getBitmap() == null) {
            return null;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        Matrix toBitmap = new Matrix();
        if (!getImageMatrix().invert(toBitmap)) {
            return null;
        }
        // The rect is copied because offset and mapRect change it in place. The image matrix works
        // in the padded content area, which is why the padding is subtracted.
        RectF area = new RectF(frame());
        area.offset(-getPaddingLeft(), -getPaddingTop());
        toBitmap.mapRect(area);
        // Edges are rounded and clamped to the bitmap. A 1000x500 bitmap fitted into 1080x1920 is
        // scaled by 1.08 and placed at y 690, so the frame maps to x 100..900 and y -150..650,
        // which is clamped to 0..500 for an 800x500 crop.
        int left = Math.max(0, Math.round(area.left));
        int top = Math.max(0, Math.round(area.top));
        int right = Math.min(bitmap.getWidth(), Math.round(area.right));
        int bottom = Math.min(bitmap.getHeight(), Math.round(area.bottom));
        if (right <= left || bottom <= top) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, left, top, right - left, bottom - top);
    }
}
