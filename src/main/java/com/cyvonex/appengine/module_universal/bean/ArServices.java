/*
 * Holds four on/off switches for AR engine features, all false unless set. The fields are public,
 * so they can be read and written directly as well as through the accessors, and toString lists
 * all four under the prefix "services".
 */
package com.cyvonex.appengine.module_universal.bean;

/**
 * 功能描述：AR引擎的功能
 */
public class ArServices {
    public boolean beautyFace = false; //美颜
    public boolean guestureDetect = false; //手势识别
    public boolean faceDetect = false; //人脸检测
    public boolean sticker = false; //贴纸

    @Override
    public String toString() {
        return "services{" +
                "beautyFace=" + beautyFace +
                ", guestureDetect=" + guestureDetect +
                ", faceDetect=" + faceDetect +
                ", sticker=" + sticker +
                '}';
    }

    public boolean isBeautyFace() {
        return beautyFace;
    }

    public boolean isFaceDetect() {
        return faceDetect;
    }

    public boolean isGuestureDetect() {
        return guestureDetect;
    }

    public boolean isSticker() {
        return sticker;
    }

    public void setBeautyFace(boolean beautyFace) {
        this.beautyFace = beautyFace;
    }

    public void setFaceDetect(boolean faceDetect) {
        this.faceDetect = faceDetect;
    }

    public void setGuestureDetect(boolean guestureDetect) {
        this.guestureDetect = guestureDetect;
    }

    public void setSticker(boolean sticker) {
        this.sticker = sticker;
    }

    /**
     * Leaves all four switches false.
     */
    public ArServices() {
    }

    /**
     * Arguments are taken in field order: beautyFace, guestureDetect, faceDetect, sticker;
     * swapping the middle two would swap gesture and face detection.
     */
    public ArServices(boolean beautyFace, boolean guestureDetect, boolean faceDetect, boolean sticker) {
        this.beautyFace = beautyFace;
        this.guestureDetect = guestureDetect;
        this.faceDetect = faceDetect;
        this.sticker = sticker;
    }
}
