/*
 * Callback contract for avatar status changes reported by course JavaScript.
 */
package com.cyvonex.sdk.falcon.ppt.interfaces;

/**
 * 课程经典直播js回调接口
 */
public interface CourseJSCbListener {
    void onAvatarChange(String status);
}
