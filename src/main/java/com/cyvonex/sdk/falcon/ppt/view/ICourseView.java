/*
 * Visibility and lifecycle operations for a course view: show, hide and release.
 */
package com.cyvonex.sdk.falcon.ppt.view;

public interface ICourseView {
    void show();

    void hide();

    void release();
}
