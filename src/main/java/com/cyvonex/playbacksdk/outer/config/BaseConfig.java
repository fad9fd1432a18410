/*
 * Generic config base that carries a tracker whose type subclasses fix, as PlaybackConfig does.
 */
package com.cyvonex.playbacksdk.outer.config;

import com.cyvonex.playbacksdk.proguard.IKeep;
import com.cyvonex.playbacksdk.track.IBaseTracker;

public class BaseConfig<T extends IBaseTracker> implements IKeep {

    public T tracker;
}
