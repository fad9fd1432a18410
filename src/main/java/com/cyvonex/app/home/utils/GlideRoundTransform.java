/*
 * A Glide transformation that first center-crops a bitmap to the requested size, then redraws it
 * with rounded corners into a pooled ARGB_8888 bitmap. When a stroke color is set, it also draws a
 * border along the rounded outline. Radius and stroke width are given in dp and converted to
 * pixels once, in the constructor. equals, hashCode and updateDiskCacheKey all use the same three
 * settings, so Glide reuses cached results only for identical radius, stroke width and color.
 */
package com.cyvonex.app.home.utils;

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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class GlideRoundTransform extends CenterCrop {
    /**
     * cacheKey and cacheKeyBytes hold the same string. Only the bytes feed the disk cache key,
     * together with the radius and stroke settings.
     */
    public static final String cacheKey = "com.bumptech.glide.load.resource.bitmap.GlideRoundTransform";
    public static final byte[] cacheKeyBytes = "com.bumptech.glide.load.resource.bitmap.GlideRoundTransform".getBytes(Key.CHARSET);

    /**
     * Corner radius in pixels, computed as dp times the display density.
     */
    public final float cornerRadius;

    /**
     * Stroke width in pixels; it stays 0 unless the four-argument constructor sets it.
     */
    public float strokeWidth = 0f;
    public String strokeColor;

    public GlideRoundTransform(Context context) {
        // The default radius is 4 dp.
        this(context, 4);
    }

    public GlideRoundTransform(Context context, int dp) {
        // For example, a density of 3.0 with dp 4 gives a cornerRadius of 12 px.
        cornerRadius = getDisplayDensity(context) * (float) dp;
    }

    public GlideRoundTransform(Context context, int cornerRadiusDp, String strokeColor, int strokeWidthDp) {
        cornerRadius = getDisplayDensity(context) * (float) cornerRadiusDp;
        this.strokeColor = strokeColor;
        strokeWidth = getDisplayDensity(context) * (float) strokeWidthDp;
    }

    public final void drawRoundRectBorder(Canvas canvas, Paint roundRectPaint, float width, float height, Paint strokePaint) {
        // A stroke is centered on its path, so insetting the rectangle by half the stroke width
        // keeps the whole border inside the bitmap. A 6 px stroke gives a 3 px inset.
        float sw = strokeWidth / 2;
        float[] radius = new float[8];
        // The array holds an x and a y radius for each of the four corners, so all eight entries
        // get the same value; the loop direction does not matter.
        for (int i = 3; i >= 0; i--) {
            radius[2 * i + 1] = cornerRadius;
            radius[2 * i] = cornerRadius;
        }

        Path path = new Path();
        RectF rect = new RectF(sw, sw, width - sw, height - sw);
        path.addRoundRect(rect, radius, Path.Direction.CW);

        canvas.drawPath(path, roundRectPaint);
        canvas.drawPath(path, strokePaint);
    }

    public final float getDisplayDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public final Bitmap createRoundedBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        // The output has the source's size. ARGB_8888 keeps an alpha channel, so the pixels
        // outside the rounded corners can stay transparent.
        Bitmap bmp =
                pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);


        Canvas canvas = new Canvas(bmp);
        Paint paint = new Paint();
        // With CLAMP tiling, the shader paints each source pixel at its own coordinates, so the
        // filled shape shows the image unscaled.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);

        if (!TextUtils.isEmpty(strokeColor)) {
            Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            int color;
            try {
                // parseColor throws for strings it cannot parse. The fallback is a transparent
                // stroke, and the image is still drawn on the inset path.
                color = Color.parseColor(strokeColor);
            } catch (Exception e) {
                color = Color.TRANSPARENT;
            }
            strokePaint.setColor(color);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(strokeWidth);
            // With a stroke, the image fill uses the same inset path, and the border is drawn over
            // it afterwards.
            drawRoundRectBorder(canvas, paint, bitmap.getWidth(), bitmap.getHeight(), strokePaint);
        } else {
            RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Without a stroke color, the full-size rectangle is rounded and strokeWidth is
            // ignored.
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        }
        return bmp;
    }

    @Override
    public boolean equals(Object o) {
        // Instances compare equal when radius and stroke settings match, matching hashCode and
        // the disk cache key.
        if (!(o instanceof GlideRoundTransform)) {
            return false;
        }
        GlideRoundTransform other = (GlideRoundTransform) o;
        return Float.compare(cornerRadius, other.cornerRadius) == 0
                && Float.compare(strokeWidth, other.strokeWidth) == 0
                && TextUtils.equals(strokeColor, other.strokeColor);
    }

    @Override
    public int hashCode() {
        int h = 1882111514;
        h = 31 * h + Float.floatToIntBits(cornerRadius);
        h = 31 * h + Float.floatToIntBits(strokeWidth);
        h = 31 * h + (strokeColor == null ? 0 : strokeColor.hashCode());
        return h;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The crop runs first, so cornerRadius applies to the final outWidth by outHeight image,
        // not to the source.
        return createRoundedBitmap(pool, super.transform(pool, toTransform, outWidth, outHeight));
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(cacheKeyBytes);
        // The two floats take exactly 8 bytes, radius first and then stroke width. A null color
        // adds nothing further to the key.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(cornerRadius).putFloat(strokeWidth).array());
        if (strokeColor != null) {
            messageDigest.update(strokeColor.getBytes(Key.CHARSET));
        }
    }
}
