/*
 * Holds one speed choice: a name, a float speed and a selected flag, all set by the constructor.
 */
package com.cyvonex.zalrera.h5media.bean;

public class VlogSpeedBean {
    public String name;
    public float speed;
    public boolean isSelect;

    public VlogSpeedBean(String name, float speed, boolean isSelect) {
        this.name = name;
        this.speed = speed;
        this.isSelect = isSelect;
    }
}
