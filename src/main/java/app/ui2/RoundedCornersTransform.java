/*
 * A Glide transformation that rounds the corners of a loaded bitmap. The constructor converts a
 * radius given in dp to pixels, and transform paints the source through a BitmapShader into a
 * rounded rectangle on an ARGB_8888 bitmap of the same size. The static roundBitmap(pool, source)
 * lets code outside Glide's pipeline round a bitmap with the radius from the most recent
 * constructor.
 */
package app.ui2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class RoundedCornersTransform extends BitmapTransformation {
    /**
     * Corner radius in pixels. It is static, so roundBitmap(pool, source) uses the value set
     * by the most recent constructor. Each instance keeps its own radius.
     */
    public static float radius = 0.0f;

    private final float cornerRadius;

    public RoundedCornersTransform(Context context, int radius) {
        super();
        // Density comes from the system resources, not from context; for example, radius 8 at
        // density 3.0 gives 24 pixels.
        cornerRadius = radius * Resources.getSystem().getDisplayMetrics().density;
        RoundedCornersTransform.radius = cornerRadius;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap bitmap, int outWidth, int outHeight) {
        // outWidth and outHeight are not used, so the result keeps the source's dimensions.
        return roundBitmap(pool, bitmap, cornerRadius);
    }

    public static Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        return roundBitmap(pool, source, radius);
    }

    private static Bitmap roundBitmap(BitmapPool pool, Bitmap source, float radius) {
        if (source == null) {
            return null;
        }

        //创建圆角图层
        Bitmap roundedBitmap = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        // A pooled bitmap of the exact size and config is reused when the pool has one; otherwise
        // a new bitmap is allocated.
        if (roundedBitmap == null) {
            roundedBitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(roundedBitmap);

        //使用源图像，做贴片，创建画笔
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);

        //在画图层的中指定区域画圆角矩形，并使用画笔填充（按照画笔的贴片填充）
        RectF rect = new RectF(0, 0, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rect, radius, radius, paint);
        return roundedBitmap;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    }
}
