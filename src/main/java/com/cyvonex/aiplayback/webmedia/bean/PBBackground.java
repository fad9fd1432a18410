/*
 * Holds how a background is drawn: an optional image with its fill mode and resource URL, a solid
 * color string, a list of gradient color strings and an int angle. Fields are public and also
 * exposed through plain getters and setters, which neither check nor convert values.
 */
package com.cyvonex.aiplayback.webmedia.bean;

import java.util.List;

public class PBBackground {

    public Image image;
    public String bgColor;
    public List<String> gradualColor;
    public int angle;

    public PBBackground() {
    }

    /**
     * Stores each argument as given; the gradient list is kept by reference, so later changes to
     * that list show through here.
     */
    public PBBackground(Image image, String bgColor, List<String> gradualColor, int angle) {
        this.image = image;
        this.bgColor = bgColor;
        this.gradualColor = gradualColor;
        this.angle = angle;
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
        // Image does not override toString, so the image part prints Object's default
        // class-and-hash form.
        return "Background{" +
                "image=" + image +
                ", bgColor='" + bgColor + '\'' +
                ", gradualColor=" + gradualColor +
                ", angle=" + angle +
                '}';
    }

    public static class Image{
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
}
