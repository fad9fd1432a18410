// Stand-in for the Baidu face SDK (face check) (com.baidu.idl.facesdk): image conversion and the tracker's method types.
package com.baidu.idl.facesdk;

public class FaceSDK {
    public enum AlignMethodType {
        SDM_7PTS
    }

    public enum ParsMethodType {
        NOT_USE
    }

    public enum ImgType {
        ARGB
    }

    /** NV21 camera frame to ARGB pixels (grey from the luma plane; no native library here). */
    public static void getARGBFromYUVimg(byte[] yuv, int[] argb, int width, int height, int angle, int flip) {
        if (yuv == null || argb == null) {
            return;
        }
        int n = Math.min(width * height, Math.min(yuv.length, argb.length));
        for (int i = 0; i < n; i++) {
            int y = yuv[i] & 0xff;
            argb[i] = 0xff000000 | (y << 16) | (y << 8) | y;
        }
    }
}
