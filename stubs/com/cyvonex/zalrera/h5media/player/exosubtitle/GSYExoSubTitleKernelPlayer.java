package com.cyvonex.zalrera.h5media.player.exosubtitle;

import android.content.Context;

import com.google.android.exoplayer2.Player;
import com.cyvonex.zalrera.media.exo2.IjkExo2MediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import player.SubtitleTrack;

/**
 * Stand-in for the (renamed) GSYVideoPlayer exo2 subtitle player (not served): keeps the subtitle
 * tracks and cache settings it is given; subtitles are not rendered here.
 */
public class GSYExoSubTitleKernelPlayer extends IjkExo2MediaPlayer {

    private final List<SubtitleTrack> subtitleTracks = new ArrayList<>();
    private String subtitle;
    private boolean headersEnabled;
    private boolean cacheEnabled;
    private File cacheDir;
    private String overrideExtension;

    public GSYExoSubTitleKernelPlayer(Context context) {
        super(context);
    }

    public void setSubtitleTracks(List<SubtitleTrack> tracks) {
        subtitleTracks.clear();
        if (tracks != null) {
            subtitleTracks.addAll(tracks);
        }
    }

    public void loadSubtitle(String src) {
        subtitle = src;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setHeadersEnabled(boolean enabled) {
        headersEnabled = enabled;
    }

    public void setCacheEnabled(boolean enabled) {
        cacheEnabled = enabled;
    }

    public void setCacheDir(File dir) {
        cacheDir = dir;
    }

    public void setOverrideExtension(String extension) {
        overrideExtension = extension;
    }

    public void setPlayerListener(Player.Listener listener) {
        addPlayerListener(listener);
    }
}
