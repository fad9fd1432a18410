/*
 * Callbacks that CoursewareContainer fires when a page starts loading, finishes or fails.
 */
package com.cyvonex.app.study.ixranex.courseware;

public interface CoursewareLoadStateChangeListener {

    void onLoadStart();

    void onLoadFinish();

    void onLoadError();
}
