/*
 * Playback player contract: MediaPlayerControl plus loading a room from JSON, slide info, retries,
 * start time and release.
 */
package com.cyvonex.playbacksdk.interfaces;

import android.widget.MediaController;

import com.cyvonex.playbacksdk.model.PPTInfo;

import java.util.List;

public interface IPlaybackPlayer extends MediaController.MediaPlayerControl {

    void loadRoom(String jsonRoom);

    List<PPTInfo> getPPTInfo();

    void retry();

    void retryCourse();

    long getStartTime();

    void release();

}
