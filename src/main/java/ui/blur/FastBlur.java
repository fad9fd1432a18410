/*
 * Blurs a view's picture. blurInto draws the source into a downscaled bitmap, blur runs two box
 * passes over its pixels, and the result becomes the target's background.
 */
package ui.blur;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

/**
 * A quick blur: the source view is drawn at 1/scale size, box-blurred with the given radius and
 * set as the target view's background.
 */
public final class FastBlur {

    private FastBlur() {
    }

    public static void blurInto(View target, View source, float radius, float scale) {
        // A source that is not yet laid out has zero size, and nothing is done.
        if (target == null || source == null || source.getWidth() <= 0 || source.getHeight() <= 0) {
            return;
        }
        // Scales below 1 are treated as 1, and each side keeps at least one pixel; for example, a
        // 300x200 view at scale 4 gives a 75x50 bitmap.
        float s = Math.max(1f, scale);
        int width = Math.max(1, (int) (source.getWidth() / s));
        int height = Math.max(1, (int) (source.getHeight() / s));
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The canvas shrinks by the same factor, so the whole view fits into the small bitmap.
        canvas.scale(1f / s, 1f / s);
        source.draw(canvas);
        // The radius is rounded and kept at least 1: 2.6 becomes 3, and 0 becomes 1.
        Bitmap blurred = blur(bitmap, Math.max(1, Math.round(radius)));
        target.setBackground(new BitmapDrawable(target.getResources(), blurred));
    }

    /**
     * Two-pass box blur (horizontal, then vertical) of the given radius.
     */
    public static Bitmap blur(Bitmap bitmap, int radius) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] out = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        boxPass(pixels, out, w, h, radius, true);
        // The second pass reads the first pass's output and writes back into pixels, so pixels
        // holds the final result.
        boxPass(out, pixels, w, h, radius, false);
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    private static void boxPass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clipped to the line, and n counts only the pixels inside it, so
                // edges average fewer pixels; with radius 3, the first pixel averages 4.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int c = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps alpha in 0..255 instead of turning it into a
                    // negative value.
                    a += c >>> 24;
                    red += (c >> 16) & 0xFF;
                    g += (c >> 8) & 0xFF;
                    b += c & 0xFF;
                    n++;
                }
                int idx = horizontal ? line * w + i : i * w + line;
                out[idx] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
