/*
 * Single callback that hands over an avatar-frame update as JSON.
 */
package com.cyvonex.sdk.ppt.interfaces;

public interface CourseJsCbListener {
    /**
     * 更新头像框
     * @param json
     */
    void onAvatarChange(String json);
}
