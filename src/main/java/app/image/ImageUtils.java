/*
 * Static helpers: decodeBase64 turns base64 text into a Bitmap, and saveToAlbum hands the bitmap
 * to image.ImageUtils.saveBitmap.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

/**
 * Pictures handed over by the web pages: base64 data decoded to a bitmap, and saving one into
 * the system album.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Decodes base64 image data (without the "data:...;base64," prefix); null when it is not a
     * picture.
     */
    public static Bitmap decodeBase64(String base64) {
        if (base64 == null || base64.isEmpty()) {
            return null;
        }
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, which is caught
            // below. BitmapFactory returns null when the bytes are not a decodable image, so both
            // cases end as null.
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Saves the bitmap into the album as fileName; true when it was written.
     */
    public static boolean saveToAlbum(Context context, Bitmap bitmap, String fileName) {
        // True means only that saveBitmap returned a non-null value.
        return image.ImageUtils.saveBitmap(context, bitmap, fileName) != null;
    }
}
