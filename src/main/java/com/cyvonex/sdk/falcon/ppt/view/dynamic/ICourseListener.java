/*
 * Callbacks a course host implements; CoursePlayer calls only onCourseError for timeouts and
 * errors and onCourseShown once the page finishes.
 */
package com.cyvonex.sdk.falcon.ppt.view.dynamic;

import android.widget.MediaController;

import androidx.annotation.Keep;

@Keep
public interface ICourseListener {

    void onCourseReady(MediaController.MediaPlayerControl controller);

    void onCourseError(int code);

    void onCourseSendData(String data, String type);

    void onCourseLoading(MediaController.MediaPlayerControl controller);

    void onCourseShown();
}
