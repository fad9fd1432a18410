package com.cyvonex.playbacksdk.player;

import com.cyvonex.playbacksdk.proguard.IKeep;

/**
 * The two app modes, STUDENT and PARENT, chosen through PlaybackConfig.
 */
public enum AppMode implements IKeep {
    STUDENT,
    PARENT
}
