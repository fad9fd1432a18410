/*
 * Five public fields with no constructor or accessors, read and written directly.
 */
package com.cyvonex.studypad.module_hyper.data;

/**
 * 拍照参数
 */
public class PhotoParams {

    public int type;

    public int crop_enable;

    public String crop_tips;

    public String product;

    public float crop_aspectratio;
}
