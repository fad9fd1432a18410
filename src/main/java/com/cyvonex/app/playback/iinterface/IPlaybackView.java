/*
 * Operations of a playback screen: attaching teacher, student and courseware views, showing retry
 * or prompt dialogs, and toggling the loading and courseware retry indicators.
 */
package com.cyvonex.app.playback.iinterface;

import android.view.View;

public interface IPlaybackView {

    void setTeacherVideoView(View view);
    void setStudentVideoView(View view);
    void setCourseWareView(View view);

    void showEntireRetryDialog(String errorMessage);
    void showEntirePromptDialog(String message);

    void showLoadingView();
    void hideLoadingView();

    void showCourseWareRetryView();
    void hideCourseWareRetryView();
}
