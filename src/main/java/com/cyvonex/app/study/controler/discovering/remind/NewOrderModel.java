/*
 * Shrinker-kept public holder of a version, a student id, a text and a jump link.
 */
package com.cyvonex.app.study.controler.discovering.remind;

import androidx.annotation.Keep;

@SuppressWarnings("unused")
@Keep
public class NewOrderModel {
    public String orderVersion;//接口版本号
    public String studentId;
    public String text;
    public String jumpLink;
}
