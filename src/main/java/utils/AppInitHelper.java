/*
 * Starts the recordings' playback SDK by passing the Application to PlaybackSdk.init, with its
 * second argument set to false.
 */
package utils;

import android.app.Application;

import com.cyvonex.playbacksdk.outer.PlaybackSdk;

/**
 * Start of the recordings' player SDK for the open-class and 1v1 playback screens (OpenClassPlayback):
 * the SDK's context, its cache environment and the courseware page's bridge module.
 */
public class AppInitHelper {

    public static void init(Application application) {
        PlaybackSdk.init(application, false);
    }
}
