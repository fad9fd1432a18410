/*
 * A Glide bitmap transformation that copies the source onto a bitmap of the same size with rounded
 * corners. The radius is given in dp and converted to pixels with the system display density. The
 * one-argument constructor passes 0, which yields square corners. transform ignores the requested
 * output size and hands the work to toRoundBitmap, which reuses a pool bitmap when one is
 * available.
 */
package com.cyvonex.app.playback.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class GlideRoundTransform extends BitmapTransformation {

    public GlideRoundTransform(Context context){
        this(context,0);
    }
    /**
     * Static, so it holds the radius of the most recently built instance; each instance draws with
     * its own radius.
     */
    public static float cornerRadius = 0f;

    private final float radius;

    public GlideRoundTransform(Context context,int cornerRadius) {
        // Converts dp to pixels; density 3 with cornerRadius 8 gives 24 pixels.
        radius = Resources.getSystem().getDisplayMetrics().density * cornerRadius;
        GlideRoundTransform.cornerRadius = radius;
    }

    public final Bitmap toRoundBitmap(BitmapPool pool,Bitmap source) {
        if (source == null){
            return null;
        }
        // ARGB_8888 keeps an alpha channel, so the areas outside the rounded corners can stay
        // transparent.
        Bitmap bitmap = pool.get(source.getWidth(),source.getHeight(), Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // The shader paints the source through the round rect shape. CLAMP would only matter
        // outside the source bounds, which the rect never reaches.
        BitmapShader shader = new BitmapShader(source,  BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return bitmap;
    }

    @Override
    public Bitmap transform(BitmapPool pool,Bitmap source, int outWidth, int outHeight) {
        // outWidth and outHeight are not used, so the result has the source's size.
        return toRoundBitmap(pool,source);
    }

    /**
     * Adds the class name and radius to the cache key, so the radius is part of Glide's cache identity.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((GlideRoundTransform.class.getName() + radius).getBytes(Key.CHARSET));
    }
}
