/*
 * Holds a user id and an integer fill mode in public mutable fields.
 */
package com.tencent.qcloud.trtckit.adapter;

public class VKCanvas {

    public String userId;
    public int fillMode;

    public VKCanvas(String userId, int fillMode) {
        this.userId = userId;
        this.fillMode = fillMode;
    }
}
