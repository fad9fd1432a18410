/*
 * Contract for a course display that can be shown, hidden and released.
 */
package com.cyvonex.sdk.ppt.view;

public interface ICourseView {
    void show();
    void hide();
    void release();
}
