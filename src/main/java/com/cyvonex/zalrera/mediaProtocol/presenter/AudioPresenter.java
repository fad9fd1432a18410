/*
 * Keeps a list of live EmptyPlayer instances driven by AudioParams messages: each play request
 * adds a new player with its own tag, and each player removes itself from the list when playback
 * completes. Cancel-all releases and removes every player still listed.
 */
package com.cyvonex.zalrera.mediaProtocol.presenter;

import android.content.Context;

import com.cyvonex.zalrera.h5media.player.EmptyPlayer;
import com.cyvonex.zalrera.media.player.MultiVideoPlayer;
import com.cyvonex.zalrera.mediaProtocol.bean.AudioParams;

import java.util.ArrayList;
import java.util.List;

import base.BasePresenter;
import player.ChatCallback;

public class AudioPresenter extends BasePresenter {
    public final Context context;
    public int tagCounter = 0;
    /**
     * Shared by handleParams and the completion callbacks, with no locking.
     */
    public List<EmptyPlayer> players = new ArrayList<>();

    public AudioPresenter(Context context) {
        this.context = context;
    }

    public void handleParams(AudioParams params) {
        if (params.type == AudioParams.TYPE_PLAY) {
            EmptyPlayer videoPlayer = new EmptyPlayer(context);
            // Tags count up from multi_tag0, so two requests for the same url still get separate
            // players.
            videoPlayer.setPlayTag("multi_tag" + tagCounter);
            videoPlayer.startPlayWithLastType(params.url);
            tagCounter++;
            videoPlayer.setVideoAllCallBack(new ChatCallback() {
                @Override
                public void onComplete(String url, Object... objects) {
                    super.onComplete(url, objects);
                    videoPlayer.releaseVideos();
                    players.remove(videoPlayer);
                }

                @Override
                public void onAutoComplete(String url, Object... objects) {
                    super.onAutoComplete(url, objects);
                    videoPlayer.releaseVideos();
                    players.remove(videoPlayer);
                }
            });
            players.add(videoPlayer);
        } else if (params.type == AudioParams.TYPE_CANCEL_ALL) {
            // Always takes index 0 and removes it, so the loop ends once every player is released;
            // an empty list skips it.
            while (players.size() != 0) {
                MultiVideoPlayer videoPlayer = players.get(0);
                videoPlayer.releaseVideos();
                players.remove(videoPlayer);
            }
        }
    }
}
