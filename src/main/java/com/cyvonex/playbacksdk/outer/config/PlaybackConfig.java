/*
 * Settings passed to getPlaybackPlayer: the video and course views, the media controller, the app
 * and class modes, the callback, and an IPlaybackTracker inherited from BaseConfig.
 */
package com.cyvonex.playbacksdk.outer.config;

import com.cyvonex.playbacksdk.controller.AbstractController;
import com.cyvonex.playbacksdk.outer.interfaces.IPlaybackCallback;
import com.cyvonex.playbacksdk.player.AppMode;
import com.cyvonex.playbacksdk.player.ClassMode;
import com.cyvonex.playbacksdk.track.IPlaybackTracker;
import com.cyvonex.playbacksdk.weidget.VKCourseView;
import com.cyvonex.playbacksdk.weidget.VKVideoView;

import java.util.List;

public class PlaybackConfig extends BaseConfig<IPlaybackTracker> {
    /**
     * PlaybackController builds one media player per view here, keyed by each view's role.
     */
    public List<VKVideoView> videoViews;
    public VKCourseView courseView;
    public AbstractController mediaController;

    public AppMode appMode;
    public ClassMode classMode;

    public IPlaybackCallback playbackCallback;
}
