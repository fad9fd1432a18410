/*
 * A Glide bitmap transformation that clips an image to a rectangle whose four corners can have
 * different radii. The constructors convert dp radii to pixels once, using the context's display
 * density. transform draws the source through a bitmap shader into a pooled ARGB_8888 bitmap of
 * the same size, filling a rounded-rectangle path. The disk-cache key, equals and hashCode all
 * depend on the four pixel radii, so transforms with equal radii share cached results.
 */
package app.datetime;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/**
 * Glide圆角图片转换处理类
 */
public class RoundedCornersTransform extends BitmapTransformation {
    /**
     * Fixed key prefix; the radii are added to it to form each instance's disk-cache key.
     */
    public static final String CACHE_KEY = "com.bumptech.glide.load.resource.bitmap.GlideRoundTransform";
    /**
     * Encoded once with Glide's key charset and written first into every disk-cache digest.
     */
    public static final byte[] CACHE_KEY_BYTES = CACHE_KEY.getBytes(Key.CHARSET);
    /**
     * These four radii are in pixels, not dp.
     */
    public float topLeftRadius = 0;
    public float topRightRadius = 0;
    public float bottomLeftRadius = 0;
    public float bottomRightRadius = 0;

    /**
     * 构造函数，统一设置所有圆角半径
     * @param context 上下文
     * @param radiusDp 圆角半径（dp单位）
     */
    public RoundedCornersTransform(Context context, int radiusDp) {
        this(context, radiusDp, radiusDp, radiusDp, radiusDp);
    }

    /**
     * 构造函数，分别设置四个角的半径
     * @param context 上下文
     * @param topLeftDp 左上角半径（dp单位）
     * @param topRightDp 右上角半径（dp单位）
     * @param bottomLeftDp 左下角半径（dp单位）
     * @param bottomRightDp 右下角半径（dp单位）
     */
    public RoundedCornersTransform(Context context, int topLeftDp, int topRightDp, int bottomLeftDp, int bottomRightDp) {
        // Each dp value is multiplied by the density, so 8 dp on a screen with density 3.0 gives
        // 24 px.
        topLeftRadius = topLeftDp * getDensity(context);
        topRightRadius = topRightDp * getDensity(context);
        bottomLeftRadius = bottomLeftDp * getDensity(context);
        bottomRightRadius = bottomRightDp * getDensity(context);
    }

    /**
     * 获取屏幕密度
     * @param context 上下文
     * @return 密度因子
     */
    public final float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap bitmap, int outWidth, int outHeight) {
        // outWidth and outHeight are not used, so the result keeps the incoming bitmap's
        // dimensions.
        return roundBitmap(pool, bitmap);
    }

    /**
     * 核心圆角处理逻辑
     * @param pool 位图复用池
     * @param bitmap 原始位图
     * @return 圆角处理后的新位图
     */
    public final Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        // A null input yields null instead of a drawn bitmap.
        if (bitmap == null) {
            return null;
        }
        // 从池中获取目标规格的Bitmap，避免重复创建
        Bitmap output = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // 配置绘制画笔
        Paint paint = new Paint();
        // The shader has no matrix and the path covers exactly the bitmap's bounds, so source
        // pixels map 1:1 onto the output.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true); // 开启抗锯齿，保证圆角边缘清晰

        // 绘制圆角路径
        Path path = new Path();
        RectF rectF = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // addRoundRect reads x/y radius pairs clockwise from the top-left, so bottom-right comes
        // before bottom-left; each pair repeats one value, giving circular corners.
        float radii[] = new float[]{
                topLeftRadius, topLeftRadius,
                topRightRadius, topRightRadius,
                bottomRightRadius, bottomRightRadius,
                bottomLeftRadius, bottomLeftRadius
        };
        path.addRoundRect(rectF, radii, Path.Direction.CW);

        // 绘制圆角图片
        canvas.drawPath(path, paint);
        return output;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The prefix is followed by 16 bytes, four 4-byte floats in the order TL, TR, BL, BR, so
        // any change in radius changes the key.
        messageDigest.update(CACHE_KEY_BYTES);
        byte[] radiiData = ByteBuffer.allocate(16).putFloat(topLeftRadius).putFloat(topRightRadius)
                .putFloat(bottomLeftRadius).putFloat(bottomRightRadius).array();
        messageDigest.update(radiiData);
    }

    @Override
    public boolean equals(Object o) {
        // Two instances compare equal only when all four radii match, consistent with the cache key
        // and hash.
        if (!(o instanceof RoundedCornersTransform)) {
            return false;
        }
        RoundedCornersTransform other = (RoundedCornersTransform) o;
        // Float.compare treats NaN as equal to itself and 0.0 as distinct from -0.0, which matches
        // the floatToIntBits values used in hashCode.
        return Float.compare(topLeftRadius, other.topLeftRadius) == 0
                && Float.compare(topRightRadius, other.topRightRadius) == 0
                && Float.compare(bottomLeftRadius, other.bottomLeftRadius) == 0
                && Float.compare(bottomRightRadius, other.bottomRightRadius) == 0;
    }

    @Override
    public int hashCode() {
        // Starts from a fixed seed and folds in each radius with multiplier 31, in the same order
        // as the cache key.
        int hash = 1882111514;
        hash = 31 * hash + Float.floatToIntBits(topLeftRadius);
        hash = 31 * hash + Float.floatToIntBits(topRightRadius);
        hash = 31 * hash + Float.floatToIntBits(bottomLeftRadius);
        hash = 31 * hash + Float.floatToIntBits(bottomRightRadius);
        return hash;
    }
}
