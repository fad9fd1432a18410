/*
 * Holds a background description: a color string, a list of color strings with an angle, and an
 * image given by a fill mode and a resource URL. Values are public fields with matching getters
 * and setters, and nothing checks which of them are set.
 */
package com.cyvonex.zalrera.h5media.bean;

import java.util.List;

public class Background {

    public int angle;
    public String bgColor;
    public List<String> gradualColor;
    public Image image;

    /**
     * Leaves angle at 0 and the other fields null.
     */
    public Background() {
    }

    
    /**
     * Arguments come in a different order from the fields: image, color, color list, angle. The
     * list is stored as passed, not copied.
     */
    public Background(Image _image, String _bgColor, List<String> _gradualColors, int _angle) {
        image = _image;
        bgColor = _bgColor;
        gradualColor = _gradualColors;
        angle = _angle;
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

    @Override
    public String toString() {
        // Image has no toString of its own, so the image part prints the default class name and
        // hash.
        return "Background{" +
                "image=" + image +
                ", bgColor='" + bgColor + '\'' +
                ", gradualColor=" + gradualColor +
                ", angle=" + angle +
                '}';
    }
}
