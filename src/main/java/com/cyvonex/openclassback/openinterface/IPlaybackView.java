/*
 * Callbacks that a playback screen implements. Player logic uses them to drive dialogs, loading
 * views and courseware retry views, and to hand over the courseware, student and teacher views for
 * placement.
 */
package com.cyvonex.openclassback.openinterface;

import android.view.View;

public interface IPlaybackView {
    void showEntireRetryDialog(String message);

    void showEntirePromptDialog(String message);

    void showLoadingView();

    void loadEndSuccess();

    void hideLoadingView();

    void addSeekCount();

    void showCourseWareRetryView();

    void hideCourseWareRetryView();

    void setCourseWareView(View courseWareView);

    void setStudentVideoView(View studentView);

    /**
     * Unlike the other view setters, this one receives no View.
     */
    void setChatView();

    void setTeacherVideoView(View teacherView);
}
