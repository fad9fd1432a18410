/*
 * Decodes the file in two passes: first only its size, then its pixels at a power-of-two sample
 * size.
 */
package qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

/**
 * Reads a picture picked from the album for decoding, scaled down so that its longer side is at
 * most MAX_SIDE pixels.
 */
public class BitmapUtils {
    private static final int MAX_SIDE = 1024;

    public static Bitmap decodeBitmap(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A missing or undecodable file leaves the size at -1, so null is returned before any
        // pixels are read.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // For 4000×3000, the longer side divided by 1 and by 2 still exceeds 1024, but divided by
        // 4 it is 1000, so sample becomes 4 and the result is about 1000×750.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }
}
