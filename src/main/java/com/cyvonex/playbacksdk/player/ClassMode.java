package com.cyvonex.playbacksdk.player;

import com.cyvonex.playbacksdk.proguard.IKeep;

/**
 * The two class modes, open and normal, chosen through PlaybackConfig.
 */
public enum ClassMode implements IKeep {
    OPEN_CLASS,
    NORMAL_CLASS
}
