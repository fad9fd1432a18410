/*
 * Receives tracking events as TrackInfo objects and carries the IKeep marker.
 */
package com.cyvonex.playbacksdk.track;

import com.cyvonex.playbacksdk.proguard.IKeep;

public interface IBaseTracker extends IKeep {

    public void track(TrackInfo trackInfo);
}
