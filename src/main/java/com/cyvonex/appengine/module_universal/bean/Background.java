/*
 * Describes a background as an optional image, a solid color string, a list of gradient color
 * strings and an angle. Nothing here parses the colors or picks which part applies; every field
 * starts as null or 0 and is filled through the public fields, the setters or the full
 * constructor.
 */
package com.cyvonex.appengine.module_universal.bean;

import java.util.List;

/**
 * 功能描述: 渐变色背景的bean
 */
public class Background {
    //背景图、背景色、渐变色的色码和角度
    public Image image;
    /**
     * Kept as an unparsed string; no format is checked here.
     */
    public String bgColor;
    public List<String> gradualColor;//渐变色
    /**
     * Defaults to 0; its unit is not defined in this class.
     */
    public int angle;

    public Background() {
    }

    public int getAngle() {
        return angle;
    }

    public String getBgColor() {
        return bgColor;
    }

    public List<String> getGradualColor() {
        return gradualColor;
    }

    public Image getImage() {
        return image;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setGradualColor(List<String> gradualColor) {
        this.gradualColor = gradualColor;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    @Override
    public String toString() {
        return "Background{" +
                "image=" + image +
                ", bgColor='" + bgColor + '\'' +
                ", gradualColor=" + gradualColor +
                ", angle=" + angle +
                '}';
    }

    /**
     * The list is stored as the same reference that is passed, so later changes to it show through
     * this object.
     */
    public Background(Image image, String bgColor, List<String> gradualColor, int angle) {
        this.image = image;
        this.bgColor = bgColor;
        this.gradualColor = gradualColor;
        this.angle = angle;
    }

    /**
     * Static nested, so an Image can be created without a Background instance.
     */
    public static class Image{
        public String resUrl;
        /**
         * Plain int whose values are not interpreted in this class; it defaults to 0.
         */
        public int fillMode;

        public int getFillMode() {
            return fillMode;
        }

        public String getResUrl() {
            return resUrl;
        }

        public void setFillMode(int fillMode) {
            this.fillMode = fillMode;
        }

        public void setResUrl(String resUrl) {
            this.resUrl = resUrl;
        }

        @Override
        public String toString() {
            return "Image{" +
                    "resUrl='" + resUrl + '\'' +
                    ", fillMode=" + fillMode +
                    '}';
        }
    }

}
