/*
 * Two open-course categories, each holding an integer type; nothing here maps an integer back to a
 * constant.
 */
package com.cyvonex.app.openclass.model;

import android.support.annotation.Keep;

@Keep
public enum OpenCourseType {

    //此类型对应公开课列表里后台返回的type字段
    FREE_OPEN(0),      //免费体验课
    SUPERIOR_OPEN(1);      //优选公开课

    public int type;

    OpenCourseType(int type) {
        this.type = type;
    }
}
