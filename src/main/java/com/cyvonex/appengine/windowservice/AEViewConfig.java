/*
 * Holds one window's display settings as a mutable bean: background, placement rectangle,
 * animation, corner radius, layering and media options such as play mode, mute, stream id and
 * volume update period. Animation and Rect are inner, non-static classes, so each must be created
 * through an enclosing AEViewConfig instance, for example config.new Rect(0, 0, 320, 180). Most
 * numeric fields start at -1 and streamId at the text "-1". fillMode starts at Java's default 0,
 * so for every field except fillMode a reader can tell a value never set from an explicit 0.
 */
package com.cyvonex.appengine.windowservice;

import androidx.annotation.NonNull;

public class AEViewConfig {
    private String bgColor;
    private String bgImage;
    private Rect rect;
    private Animation animation;
    private double corner = -1;
    /**
     * No initializer, so a fresh config reports 0 here, which cannot be told apart from an
     * explicitly set 0.
     */
    private int fillMode;
    private int zIndex = -1;
    private int playMode = -1;
    private int mute = -1;
    private int mid = -1;
    private int hidden = -1;
    private int imageVisible = -1;
    /**
     * Held as a String, so its unset marker is the text "-1" and must be compared with equals
     * rather than ==.
     */
    private String streamId = "-1";
    private int volumeUpdatePeriod = -1;

    public Animation getAnimation() {
        return animation;
    }

    public String getBgColor() {
        return bgColor;
    }

    public String getBgImage() {
        return bgImage;
    }

    public double getCorner() {
        return corner;
    }

    public int getFillMode() {
        return fillMode;
    }

    public int getHidden() {
        return hidden;
    }

    public int getImageVisible() {
        return imageVisible;
    }

    public int getMid() {
        return mid;
    }

    public int getMute() {
        return mute;
    }

    public int getPlayMode() {
        return playMode;
    }

    public Rect getRect() {
        return rect;
    }

    public String getStreamId() {
        return streamId;
    }

    public int getVolumeUpdatePeriod() {
        return volumeUpdatePeriod;
    }

    public int getzIndex() {
        return zIndex;
    }

    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setBgImage(String bgImage) {
        this.bgImage = bgImage;
    }

    public void setCorner(double corner) {
        this.corner = corner;
    }

    public void setFillMode(int fillMode) {
        this.fillMode = fillMode;
    }

    public void setHidden(int hidden) {
        this.hidden = hidden;
    }

    public void setImageVisible(int imageVisible) {
        this.imageVisible = imageVisible;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setMute(int mute) {
        this.mute = mute;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setVolumeUpdatePeriod(int volumeUpdatePeriod) {
        this.volumeUpdatePeriod = volumeUpdatePeriod;
    }

    public void setzIndex(int zIndex) {
        this.zIndex = zIndex;
    }

    public class Animation {
        @Override
        @NonNull
        public String toString() {
            // Gives logging output such as Animation{enable=1, duration=0.5}.
            return "Animation{" +
                    "enable=" + enable +
                    ", duration=" + duration +
                    '}';
        }

        private int enable = -1;
        private double duration = -1;

        public double getDuration() {
            return duration;
        }

        public int getEnable() {
            return enable;
        }

        public void setDuration(double duration) {
            this.duration = duration;
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }
    }

    /**
     * Exposes x, y, w and h both as public fields and through getters and setters, and both paths
     * read and write the same fields.
     */
    public class Rect {

        public int x = -1;
        public int y = -1;
        public int w = -1;
        public int h = -1;

        /**
         * This is the only constructor and it assigns all four values, so the -1 field
         * initializers are always replaced on construction.
         */
        public Rect(int x, int y, int w, int h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
        }

        public int getH() {
            return h;
        }

        public int getW() {
            return w;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public void setH(int h) {
            this.h = h;
        }

        public void setW(int w) {
            this.w = w;
        }

        public void setX(int x) {
            this.x = x;
        }

        public void setY(int y) {
            this.y = y;
        }

        @Override
        @NonNull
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
