/*
 * Callback for playback control actions: pause, play, resume, stop, seek, jump to a time, back and
 * courseware refresh. A nested listener shows or hides a retry view.
 */
package com.cyvonex.app.playback.iinterface;

public interface IPlayControlCallback {

    public void onPauseAction();
    public void onPlayAction();
    public void onBackAction();
    public void onCourseWareRefreshClick();
    public void onPlayAtTime(long time);
    public void onResumeAction();
    public void onStopAction();
    public void onSeekAction(long time);

    public interface OnCourseWareLoadListener {
        void showRetryView();
        void hideRetryView();
    }
}
