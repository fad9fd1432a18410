/*
 * Plain data holder for a background: an optional image with a fill mode, a solid colour string,
 * and a gradient given as a colour list plus an angle. Every field is public and is also reachable
 * through getters and setters that read or write it directly, with no checks and no copies.
 */
package cn.com.cyvonex.h5media.bean;

import java.util.List;

/**
 * 背景图
 */
public class Background {

    public Image image;
    public String bgColor;
    /**
     * 背景 渐变色信息
     */
    public List<String> gradualColor;
    /**
     * 背景 渐变 角度值，默认0
     */
    public int angle;

    /**
     * Leaves image, bgColor and gradualColor null and angle at 0.
     */
    public Background() {
    }

    /**
     * Keeps the given list reference as is, so later changes to that list show through
     * gradualColor.
     */
    public Background(Image image, String bgColor, List<String> gradualColor, int angle) {
        this.image = image;
        this.bgColor = bgColor;
        this.gradualColor = gradualColor;
        this.angle = angle;
    }

    public static class Image {
        public int fillMode;
        public String resUrl;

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

    /**
     * The nested Image prints through the default Object toString, since Image declares none.
     */
    @Override
    public String toString() {
        return "Background{" +
                "image=" + image +
                ", bgColor='" + bgColor + '\'' +
                ", gradualColor=" + gradualColor +
                ", angle=" + angle +
                '}';
    }
}
