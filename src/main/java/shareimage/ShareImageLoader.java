/*
 * Returns the icon's own bitmap when the icon is a BitmapDrawable; otherwise draws it onto a new
 * ARGB_8888 bitmap. Any exception, including one from a null context, gives null.
 */
package shareimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * The picture that goes with a share of the app's own link: the app's icon as a bitmap, or null
 * when the app has none that can be drawn.
 */
public class ShareImageLoader {

    public static Bitmap loadBitmap(Context context) {
        try {
            Drawable icon = context.getPackageManager().getApplicationIcon(context.getApplicationInfo());
            if (icon instanceof BitmapDrawable) {
                return ((BitmapDrawable) icon).getBitmap();
            }
            // A drawable without an intrinsic size, such as a plain colour, reports -1; such a
            // side gets 144 px instead.
            int w = icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : 144;
            int h = icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : 144;
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            // Bounds must be set before draw, or the drawable paints into an empty rectangle.
            icon.setBounds(0, 0, w, h);
            icon.draw(canvas);
            return bitmap;
        } catch (Exception e) {
            return null;
        }
    }
}
