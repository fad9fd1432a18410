/*
 * Converts raw YUV camera-style frames into ARGB_8888 Bitmaps in three ways. The first is a JPEG
 * round trip through YuvImage, the second a per-pixel Java conversion, and the third a native
 * converter. The first two read an NV21-style buffer: a width*height luma plane followed by
 * interleaved chroma.
 */
package com.cyvonex.sdk.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Compresses the whole frame to JPEG at quality 100 and decodes it back; the result is null if
     * decoding fails.
     */
    public static Bitmap create(byte[] data,int width,int height) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        YuvImage yuvImage = new YuvImage(data, ImageFormat.NV21, width, height, null);
        yuvImage.compressToJpeg(new Rect(0, 0, width, height), 100, baos);
        byte[] rawImage = baos.toByteArray();
        // 将rawImage转换成bitmap
        Bitmap bitmap = BitmapFactory.decodeByteArray(rawImage, 0, rawImage.length);
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Each 2x2 pixel block shares one V,U pair after the luma plane; for pixel i=3, j=5, i>>1=1
     * and j&~1=4, so V is at frameSize+width+4 and U one byte later.
     */
    public static Bitmap rawByteArray2RGBABitmap2(byte[] data, int width, int height) {
        int frameSize = width * height;
        int[] rgba = new int[frameSize];

        for (int i = 0; i < height; i++){
            for (int j = 0; j < width; j++) {
                int y = (0xff & ((int) data[i * width + j]));
                int v = (0xff & ((int) data[frameSize + (i >> 1) * width + (j & ~1) + 0]));
                int u = (0xff & ((int) data[frameSize + (i >> 1) * width + (j & ~1) + 1]));
                // Raising luma below 16 to 16 keeps scaledY from going negative.
                y = y < 16 ? 16 : y;
                // scale luma from the video range to full range
                float scaledY = (y - 16) * 1.164f;

                int r = Math.round(scaledY + 1.596f * (v - 128));
                int g = Math.round(scaledY - 0.813f * (v - 128) - 0.391f * (u - 128));
                int b = Math.round(scaledY + 2.018f * (u - 128));

                // The coefficients can push channels outside 0..255, so each is clamped before
                // packing.
                r = r < 0 ? 0 : (r > 255 ? 255 : r);
                g = g < 0 ? 0 : (g > 255 ? 255 : g);
                b = b < 0 ? 0 : (b > 255 ? 255 : b);
                // Packs the bytes as ARGB with blue in the low byte.
                rgba[i * width + j] = 0xff000000 + (r << 16) + (g << 8) + b;
            }
        }

        Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bmp.setPixels(rgba, 0 , width, 0, 0, width, height);
        return bmp;
    }

    public static native int[] yuv420pToRgb(byte[] input, int width, int height);
    /**
     * Wraps the native converter's int array in a width by height ARGB_8888 bitmap; that array
     * must hold at least width*height pixels.
     */
    public static Bitmap renderCroppedGreyscaleBitmap(byte[] array, int width, int height) {
        int[] pixels = new int[width * height];
        int[] rgba = yuv420pToRgb(array, width, height);

        // Convert to bitmap.
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        bitmap.setPixels(rgba, 0 , width, 0, 0, width, height);
        return bitmap;
    }
}
