/*
 * Carries display and playback settings for one media item: corner, background, stacking order,
 * position and size, animation, fill and play mode, mute, visibility, volume update period and
 * stream id. Most numeric fields start at -1, zIndex at DEFAULT_INDEX_VALUE and streamId at
 * DEFAULT_STREAM_ID, so a field that was never assigned can be told apart from one set to zero.
 */
package com.cyvonex.aiplayback.webmedia.bean;

import static com.cyvonex.aiplayback.webmedia.constant.PBConstant.DEFAULT_INDEX_VALUE;
import static com.cyvonex.aiplayback.webmedia.constant.PBConstant.DEFAULT_STREAM_ID;

import androidx.annotation.NonNull;

public class PBBaseConfig {

    public double corner = -1;
    public String bgColor;
    public String bgImage;
    public int zIndex = DEFAULT_INDEX_VALUE;
    public Rect rect;
    public Animation animation;

    /**
     * Has no initializer, so it starts at 0 rather than -1 like its neighbours; an unset fillMode
     * reads the same as an explicit 0.
     */
    public int fillMode;
    public int playMode = -1;
    public int mute = -1;
    public int hidden = -1;
    public int imageVisible = -1;
    public int mid = -1;
    public int volumeUpdatePeriod = -1;
    public String streamId = DEFAULT_STREAM_ID;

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

    /**
     * Every coordinate starts at -1 until assigned.
     */
    public static class Rect {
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

    /**
     * enable is an int, not a boolean; both fields start at -1.
     */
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
