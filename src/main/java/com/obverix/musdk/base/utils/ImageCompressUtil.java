/*
 * Shrinks a picture by re-encoding it as JPEG until it fits a byte limit and saves the result next
 * to the source. It lowers quality in steps of 10, then halves the bitmap, then writes the last
 * encoding to disk.
 */
package com.obverix.musdk.base.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Compresses a picture to JPEG no larger than maxSize bytes (lower quality, then half the size);
 * the result is written beside the source as "<name>_compress.jpg".
 */
public final class ImageCompressUtil {

    private ImageCompressUtil() {
    }

    /** Path of the compressed picture; the source path when maxSize <= 0; null when it can't be read. */
    public static String compress(int maxSize, String filePath) {
        if (filePath == null || !new File(filePath).isFile()) {
            return null;
        }
        // A limit of zero or less means no limit, so the source is returned unchanged.
        if (maxSize <= 0) {
            return filePath;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(filePath);
        // A file that is not a decodable image gives null.
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // Quality falls 90, 80, and so on down to 10; while still too large, the bitmap is halved
        // each pass at quality 10.
        while (out.size() > maxSize) {
            out.reset();
            if (quality > 10) {
                quality -= 10;
            } else if (bitmap.getWidth() > 1 && bitmap.getHeight() > 1) {
                // createScaledBitmap with filtering halves both sides: 4000x3000 becomes
                // 2000x1500.
                bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, true);
            } else {
                // Once a side is 1 pixel, the last encoding is kept even when it is still over
                // maxSize.
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
                break;
            }
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        // The last extension is dropped before the suffix: /sd/pic.png becomes
        // /sd/pic_compress.jpg, and an existing file of that name is overwritten.
        File target = new File(filePath.replaceAll("\\.[^./]*$", "") + "_compress.jpg");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(target);
            out.writeTo(fos);
            // The absolute path of the written file is returned; a write failure gives null.
            return target.getAbsolutePath();
        } catch (IOException e) {
            return null;
        } finally {
            Utility.closeSilently(fos);
        }
    }
}
