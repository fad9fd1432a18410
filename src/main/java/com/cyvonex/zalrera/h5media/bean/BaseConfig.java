/*
 * Holds the layout and playback settings for one media element: corner, background color and
 * image, stacking order, rectangle, animation, several int switches and a stream id. Fields start
 * at set values rather than zero, so a config that was never filled in still holds them.
 */
package com.cyvonex.zalrera.h5media.bean;

import androidx.annotation.NonNull;

public class BaseConfig {
    /**
     * Numeric fields start at -1, except zIndex at -20000 and fillMode at 0, so code reading a
     * config sees these values for anything not assigned.
     */
    public double corner = -1;
    // 背景颜色
    public String bgColor;
    // 背景图url
    public String bgImage;
    public int zIndex = -20000;
    /**
     * Rect and Animation stay null until assigned, and toString then prints null for them.
     */
    public Rect rect;
    public Animation animation;
    public int fillMode;
    public int playMode = -1;
    public int mute = -1;
    public int hidden = -1;
    public int imageVisible = -1;
    public int mid = -1;
    public int volumeUpdatePeriod = -1;
    public String streamId = "DEFAULT_STREAM_ID";

    @Override
    public String toString() {
        return "BaseConfig{" +
                "corner=" + corner +
                ", bgColor=" + bgColor +
                ", bgImage=" + bgImage +
                ", zIndex=" + zIndex +
                ", rect=" + rect +
                ", animation=" + animation +
                ", fillMode=" + fillMode +
                ", playMode=" + playMode +
                ", mute=" + mute +
                ", hidden=" + hidden +
                ", imageVisible=" + imageVisible +
                ", mid=" + mid +
                ", volumeUpdatePeriod=" + volumeUpdatePeriod +
                ", streamId=" + streamId +
                '}';
    }

    public static class Rect {
        /**
         * All four rectangle values start at -1 as well.
         */
        public int x = -1;
        public int y = -1;
        public int w = -1;
        public int h = -1;

        @NonNull
        @Override
        public String toString() {
            return "Rect{" +
                    "x=" + x +
                    ", y=" + y +
                    ", w=" + w +
                    ", h=" + h +
                    '}';
        }
    }

    public static class Animation {
        public int enable = -1;
        public double duration = -1;

        @NonNull
        @Override
        public String toString() {
            return "Animation{" +
                    "enable=" + enable +
                    ", duration=" + duration +
                    '}';
        }
    }
}
