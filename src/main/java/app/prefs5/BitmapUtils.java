/*
 * Each step is a separate static call: decode (full size or down-sampled), read the EXIF rotation,
 * rotate by it, then write the result to a temporary PNG whose path goes to an OnBitmapListener.
 * Nothing is recycled here, so the caller owns every Bitmap passed in or returned, including the
 * original when rotation makes a new one.
 */
package app.prefs5;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.cyvonex.takephoto.utils.OnBitmapListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;

/**
 * The take-photo pages' picture work: decoding a shot or a picked picture, turning it upright and
 * writing the cropped picture to a file for the upload.
 */
public class BitmapUtils {

    public static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Decodes the picture at a sample size that keeps it at least reqWidth x reqHeight.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only reads the size into outWidth and outHeight; no pixels are
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles the sample size while halving once more still meets both minimums. For a
        // 4000x3000 picture with 1000x1000 requested, size 2 gives 2000x1500 and passes, while
        // size 4 gives 1000x750 and fails on height. So the picture decodes at 2000x1500.
        while (options.outWidth / (sampleSize * 2) >= reqWidth && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * The degrees the camera's picture is turned by, from its EXIF orientation (0 when it has none).
     */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (bitmap == null || degree == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // filter set to true smooths the rotated pixels. For 90 or 270 degrees, the returned
        // bitmap has its width and height swapped.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Writes the picture as a PNG into a new temporary file and tells the listener its path; a
     * picture that can't be written gives no path.
     */
    public static void bitmapToFile(Bitmap bitmap, OnBitmapListener listener) {
        try {
            // Each call creates a new file with a generated name in the default temp directory,
            // and nothing here deletes it.
            File file = File.createTempFile("crop_", ".png");
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            if (listener != null) {
                listener.onBitmapToFile(Collections.singletonList(file.getAbsolutePath()));
            }
        } catch (IOException e) {
            if (listener != null) {
                listener.onBitmapToFile(Collections.emptyList());
            }
        }
    }
}
