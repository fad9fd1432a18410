/*
 * EventBus event holding the unchanged code the page passed to changeDeviceOrientation.
 */
package com.cyvonex.zalrera.obvira.bean.hyper;

/**
 * H5通知设备横屏或竖屏
 */
public class Orientation {
    public int code;

    public Orientation(int code){
        this.code = code;
    }

}
