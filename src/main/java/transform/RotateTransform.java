/*
 * Rotates a loaded bitmap through Glide by a fixed angle, and the same angle keys Glide's memory
 * and disk caches.
 */
package transform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/** Glide transformation that turns a picture by the given angle (degrees, clockwise). */
public class RotateTransform extends BitmapTransformation {
    private final float angle;

    public RotateTransform(Context context, float angle) {
        this.angle = angle;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Whole turns such as 0, 360 or -720 return the input bitmap itself, so no copy is made.
        if (angle % 360 == 0) {
            return toTransform;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        // The matrix turns the whole bitmap, so the result takes the rotated bounds; for example,
        // a 200x100 bitmap at 90 degrees comes out 100x200. Filtering smooths the resampled
        // pixels.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The angle is part of the key, so each angle gets its own disk cache entry.
        messageDigest.update(("transform.RotateTransform" + angle).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RotateTransform && ((RotateTransform) o).angle == angle;
    }

    @Override
    public int hashCode() {
        // This matches equals, so two transforms with the same angle share a memory cache key.
        return Float.valueOf(angle).hashCode();
    }
}
