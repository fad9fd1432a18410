/*
 * Lists the callbacks PlayerPresenter makes to its page for video creation, time updates, each
 * mode's start, pause and end, and errors.
 */
package com.cyvonex.app.ktv.record.view;

import ijkplayer.media.widget.IjkVideoView;

/**
 * What the KTV players tell the page: the demo, the backing video under a take, the playback of a
 * recording.
 */
public interface IPlayerView {

    void onVideoViewCreated(IjkVideoView videoView);

    /**
     * currentTime is relative to the record's start; PlayerPresenter passes the video position
     * minus the record id.
     */
    void onPlayerCurrentTimeChanged(int currentTime, int totalTime);

    void onPlayerTotalTimeChanged(int totalTime);

    void onDemoStarted();

    void onDemoPaused();

    void onDemoCompleted();

    void onBackPrepared();

    void onBackComplelted();

    void onAudioPlayStarted();

    void onAudioPuased();

    void onAudioCompleted();

    void onVideoError();

    void onAudioError();

    void onRecordsInfoError();
}
