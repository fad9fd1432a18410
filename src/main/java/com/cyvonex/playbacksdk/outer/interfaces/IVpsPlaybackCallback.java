package com.cyvonex.playbacksdk.outer.interfaces;

/**
 * Adds start, success and error events for a per-classroom request, reporting the retry count and
 * URL.
 */
public interface IVpsPlaybackCallback extends IPlaybackCallback {

    void onVpsRequestStart(String classroom);

    void onVpsRequestSucc(int retry, String vpsUrl);

    void onVpsRequestError(int retry, String error, String vpsUrl);
}
