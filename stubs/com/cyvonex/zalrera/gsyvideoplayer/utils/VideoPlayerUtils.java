package com.cyvonex.zalrera.gsyvideoplayer.utils;

/**
 * Stand-in for the (renamed) GSYVideoPlayer library: the global render scale type
 * (0 default, 4 full, -4 16:9 ...).
 */
public class VideoPlayerUtils {
    public static int scaleType = 0;

    public static void setScaleType(int type) {
        scaleType = type;
    }

    public static int getScaleType() {
        return scaleType;
    }
}
