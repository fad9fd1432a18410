package com.cyvonex.appengine.videoshooting.player;

/**
 * Marks a renderer that draws the frames of the video player it was given (CameraRender plays
 * the dubbed video into its second texture).
 */
public interface IPlayerUpdateListener {
}
