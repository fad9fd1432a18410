// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer): the global display (scale) type and decoder switch.
package com.shuyu.gsyvideoplayer.utils;

public class GSYVideoType {
    public static final int SCREEN_TYPE_DEFAULT = 0;
    public static final int SCREEN_TYPE_16_9 = 1;
    public static final int SCREEN_TYPE_4_3 = 2;
    public static final int SCREEN_TYPE_FULL = 4;
    public static final int SCREEN_MATCH_FULL = -4;
    public static final int SCREEN_TYPE_18_9 = 6;

    private static int TYPE = SCREEN_TYPE_DEFAULT;
    private static boolean MEDIA_CODEC_FLAG = false;

    public static int getShowType() {
        return TYPE;
    }

    public static void setShowType(int type) {
        TYPE = type;
    }

    public static void enableMediaCodec() {
        MEDIA_CODEC_FLAG = true;
    }

    public static void disableMediaCodec() {
        MEDIA_CODEC_FLAG = false;
    }

    public static boolean isMediaCodec() {
        return MEDIA_CODEC_FLAG;
    }
}
