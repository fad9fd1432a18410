/*
 * Sets up the playback library and hands out players. init stores the application context in a
 * static field, initializes PlaybackEnvironment, registers ReplayModule with HyperEngine, enables
 * WebView debugging in debug builds, and loads the ijkplayer native libraries with native logging
 * silenced.
 */
package com.cyvonex.playbacksdk.outer;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import androidx.annotation.Keep;

import com.cyvonex.libs.hyper.HyperEngine;
import com.cyvonex.playbacksdk.hybrid.ReplayModule;
import com.cyvonex.playbacksdk.interfaces.IPlaybackPlayer;
import com.cyvonex.playbacksdk.outer.config.PlaybackConfig;
import com.cyvonex.playbacksdk.player.PlaybackPlayer;

import cache2.PlaybackEnvironment;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

@Keep
public class PlaybackSdk {
    public static Context context;

    public static void init(Application application, boolean isDebug) {
        // Keeps the application context rather than the passed object, so the static field never
        // holds an Activity.
        context = application.getApplicationContext();

        PlaybackEnvironment.getInstance().init(application);

        initHybrid(application);

        // WebView.setWebContentsDebuggingEnabled exists only from API 19 (KITKAT), so the version
        // check guards the call.
        if (isDebug && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        // loadLibrariesOnce loads the native libraries only on its first call, so repeated init
        // calls do not reload them.
        IjkMediaPlayer.loadLibrariesOnce(null);
        IjkMediaPlayer.native_profileBegin("libijkplayer.so");

        // Native logging stays silent even when isDebug is true.
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);
    }


    public static IPlaybackPlayer getPlaybackPlayer(PlaybackConfig config) {
        // Each call builds a new player from the config; nothing is cached or shared between
        // calls.
        return new PlaybackPlayer(config);
    }


    private static void initHybrid(Application application) {
        HyperEngine.registerModule(ReplayModule.class);

    }


}
