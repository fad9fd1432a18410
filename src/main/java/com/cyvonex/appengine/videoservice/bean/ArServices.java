/*
 * Carries four independent boolean feature flags that start false and can be changed through the
 * four-argument constructor, the setters or the public fields themselves, since the accessors add
 * no checks.
 */
package com.cyvonex.appengine.videoservice.bean;

public class ArServices {
    /**
     * The fields are public, so callers may bypass the accessors; reading a flag through its isX
     * method or through the field gives the same value because the accessors only copy it.
     */
    public boolean beautyFace = false;
    public boolean guestureDetect = false;
    public boolean faceDetect = false;
    public boolean sticker = false;
    @Override
    public String toString() {
        // The output is labelled services, so a default instance prints services{beautyFace=false,
        // guestureDetect=false, faceDetect=false, sticker=false}.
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

    public boolean isGuestureDetect() {
        return guestureDetect;
    }

    public boolean isFaceDetect() {
        return faceDetect;
    }

    public boolean isSticker() {
        return sticker;
    }

    public void setBeautyFace(boolean beautyFace) {
        this.beautyFace = beautyFace;
    }

    public void setGuestureDetect(boolean guestureDetect) {
        this.guestureDetect = guestureDetect;
    }

    public void setFaceDetect(boolean faceDetect) {
        this.faceDetect = faceDetect;
    }

    public void setSticker(boolean sticker) {
        this.sticker = sticker;
    }

    public ArServices(boolean beautyFace, boolean guestureDetect, boolean faceDetect, boolean sticker) {
        this.beautyFace = beautyFace;
        this.guestureDetect = guestureDetect;
        this.faceDetect = faceDetect;
        this.sticker = sticker;
    }

    /**
     * Leaves every flag at its false initializer.
     */
    public ArServices() {
    }
}
