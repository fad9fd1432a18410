package com.cyvonex.appengine.videoshooting.utils;

/**
 * Turns pixels read with glReadPixels (RGBA bytes, rows bottom-up) into the ARGB ints of a Bitmap
 * (rows top-down).
 */
public class ColorHelper {

    public static void FIXGLPIXEL(int[] in, int[] out, int width, int height) {
        for (int y = 0; y < height; y++) {
            int src = y * width;
            int dst = (height - 1 - y) * width;
            for (int x = 0; x < width; x++) {
                int p = in[src + x];
                // RGBA bytes read as a little-endian int are 0xAABBGGRR: swap red and blue.
                out[dst + x] = (p & 0xff00ff00) | ((p & 0x00ff0000) >> 16) | ((p & 0x000000ff) << 16);
            }
        }
    }
}
