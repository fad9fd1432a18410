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

    /** Number of dual-player views alive; the dual view counts itself in and out. */
    public static int livePlayers = 0;

    public static void onPlayerCreated() {
        livePlayers++;
    }

    public static void onPlayerDestroyed() {
        if (livePlayers > 0) {
            livePlayers--;
        }
    }

    /** Sets the shared player state up for a screen of players: the default scale type, no players yet. */
    public static void init() {
        scaleType = 0;
        livePlayers = 0;
    }

    /** Drops the shared player state when the media view goes away. */
    public static void release() {
        livePlayers = 0;
    }
}
