/*
 * The callback has three separate methods, so an implementer supplies a body for every button.
 */
package com.cn.cyvonex.vkmessage.utils;

/** The buttons of a VKMessageView dialog: left, right and close. */
public interface VKMessageClickCallBack {
    void OnclickLift();

    void OnclickRight();

    void OnclickClose();
}
