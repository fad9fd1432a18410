/*
 * Settings for one media item's display and playback: int flags such as play mode, mute and
 * visibility, an id, a volume update period in milliseconds, corner radius, background colour and
 * image, stacking order, plus nested position/size and animation values. Nearly every numeric
 * field starts at -1, zIndex starts at -20000 and streamId at a fixed placeholder string; rect and
 * animation stay null until assigned.
 */
package cn.com.cyvonex.h5media.bean;

import androidx.annotation.NonNull;

public class BaseConfig {
    /**
     * 播放类型
     */
    public int playMode = -1;
    /**
     * 是否静音
     */
    public int mute = -1;
    /**
     * 是否隐藏
     */
    public int hidden = -1;
    /**
     * 视频图片 是否可见
     */
    public int imageVisible = -1;
    /**
     * 媒体id
     */
    public int mid = -1;
    /**
     * 音轨更新时间，单位：毫秒
     */
    public int volumeUpdatePeriod = -1;
    /**
     * 播放器回调 音轨数据 Stream Id
     */
    public String streamId = "DEFAULT_STREAM_ID";
    /**
     * 圆角 大小
     */
    public double corner = -1;
    /**
     * 颜色
     */
    public String bgColor;
    /**
     * 背景图片 路径
     */
    public String bgImage;
    /**
     * 媒体展示层级
     */
    public int zIndex = -20000;

    public Rect rect;
    public Animation animation;
    /**
     * Unlike the other numeric fields, fillMode has no explicit default and starts at 0.
     */
    public int fillMode;

    public BaseConfig() {
    }

    @Override
    public String toString() {
        // A null rect or animation prints as "null"; otherwise its own toString is used, e.g. a
        // fresh Rect gives Rect{x=-1, y=-1, w=-1, h=-1}.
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
     * 描述： 方块动画
     */
    public static class Animation {
        /**
         * enable is an int flag and duration a double, both -1 until set.
         */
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
}
