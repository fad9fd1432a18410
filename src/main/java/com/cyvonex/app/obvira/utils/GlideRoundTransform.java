/*
 * A Glide bitmap transformation that redraws the source into a pooled bitmap of the same size with
 * rounded corners, optionally outlined by a stroke. The radius and stroke width are given in dp
 * and converted to pixels in the constructor using the display density. When a stroke color is
 * set, the rounded shape is inset by half the stroke width and outlined. Otherwise a plain rounded
 * rectangle covers the whole bitmap.
 */
package com.cyvonex.app.obvira.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {
    public final float radius;
    public String strokeColor;
    public float strokeWidth = 0;

    public GlideRoundTransform(Context context) {
        // The default radius is 4 dp, which is 12 px at density 3.0.
        this(context, 4);
    }

    public GlideRoundTransform(Context context, int dp) {
        // For example, 8 dp at density 2.75 gives a radius of 22 px.
        radius = getDensity(context) * dp;
    }

    public GlideRoundTransform(Context context, int dp, String color, float width) {
        radius = getDensity(context) * dp;
        this.strokeColor = color;
        this.strokeWidth = getDensity(context) * width;
    }

    public final float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        // outWidth and outHeight are ignored, so the output keeps the source's size. Any cropping
        // must come from an earlier transform.
        return roundBitmap(pool, source);
    }

    public final Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        Bitmap bitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint();
        // A CLAMP shader paints the source at its own pixel positions, so each shape drawn reveals
        // the image underneath it.
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        if (!TextUtils.isEmpty(strokeColor)) {
            Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            int strokeColorAsInt;
            try {
                // An unparsable color string gives a transparent stroke. The inset still applies,
                // so the image shrinks by half the stroke width on each edge with no visible
                // border.
                strokeColorAsInt = Color.parseColor(strokeColor);
            } catch (Exception e) {
                strokeColorAsInt = Color.TRANSPARENT;
            }
            strokePaint.setColor(strokeColorAsInt);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);
            drawRoundBorder(canvas, paint, source.getWidth(), source.getHeight(), strokePaint);
        } else {
            RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
            canvas.drawRoundRect(rectF, radius, radius, paint);
        }
        return bitmap;
    }

    public final void drawRoundBorder(Canvas canvas, Paint backgroundPaint, float width, float height, Paint borderPaint) {
        // Paint strokes are centered on the path. With a 6 px stroke on a 300 px wide bitmap, the
        // rectangle spans 3 to 297, and the stroke covers 0 to 6 and 294 to 300, which stays
        // inside the bitmap.
        float borderWidthHalf = strokeWidth / 2f;

        Path mPath = new Path();
        float roundRectRadius[] = new float[8];
        // Fills all eight entries, an x and a y radius for each of the four corners, with the same
        // value.
        for (int i = 3; i >= 0; i--) {
            roundRectRadius[2 * i] = radius;
            roundRectRadius[2 * i + 1] = radius;
        }
        mPath.addRoundRect(new RectF(borderWidthHalf, borderWidthHalf, width - borderWidthHalf, height - borderWidthHalf), roundRectRadius, Path.Direction.CW);

        // The image fill is drawn first so that the stroke lies over its edge.
        canvas.drawPath(mPath, backgroundPaint);
        canvas.drawPath(mPath, borderPaint);
    }

    /**
     * The cache key and equality take in radius and stroke, so instances that round differently
     * are different transforms for Glide's caches.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(CLASS_ID_BYTES);
        messageDigest.update((radius + "," + strokeColor + "," + strokeWidth).getBytes(Key.CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideRoundTransform && ((GlideRoundTransform) o).radius == radius
                && ((GlideRoundTransform) o).strokeWidth == strokeWidth
                && TextUtils.equals(((GlideRoundTransform) o).strokeColor, strokeColor);
    }

    @Override
    public int hashCode() {
        // Uses only the radius. Equal instances always share a radius, so transforms that differ
        // only in stroke share a hash but still compare unequal.
        return 1882111514 + 31 * Float.floatToIntBits(radius);
    }

    /**
     * These bytes start every disk-cache key, so changing them makes earlier cached results
     * unreachable.
     */
    public static final String CLASS_ID = "com.bumptech.glide.load.resource.bitmap.GlideRoundTransform";
    public static final byte[] CLASS_ID_BYTES = CLASS_ID.getBytes(Key.CHARSET);
}
