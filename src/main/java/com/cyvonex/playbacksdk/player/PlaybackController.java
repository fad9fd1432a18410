/*
 * Drives several media players, one per video view, as one playback. The constructor creates a
 * player for each view. setUrls then keeps only players whose role has a URL, and prepare gives
 * each kept player its matching URL through PlaybackEnvironment's proxy, so setUrls must run
 * before prepare. Transport calls fan out to every player. bufferEnd and isPrepared report true
 * only when every player does, isPlaying when any does, and positions are combined across players.
 * getSyncInfo uses the gap between the lagging and the leading player to decide how to realign
 * them.
 */
package com.cyvonex.playbacksdk.player;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.cyvonex.playbacksdk.interfaces.IVKPlaybackController;
import com.cyvonex.playbacksdk.model.PPTInfo;
import com.cyvonex.playbacksdk.player.media.BaseMediaPlayer;
import com.cyvonex.playbacksdk.player.media.VKMediaPlayer;
import com.cyvonex.playbacksdk.player.sync.SyncInfo;
import com.cyvonex.playbacksdk.weidget.VKVideoView;

import java.util.ArrayList;
import java.util.List;

import url.UrlManager.VideoUrl;

import app.playback.log.PlaybackLog;

import cache2.PlaybackEnvironment;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlaybackController implements IVKPlaybackController {
    /**
     * Replaced by a filtered list in setUrls and emptied by release.
     */
    private List<BaseMediaPlayer> players = new ArrayList<>();
    private List<VideoUrl> videoUrls;

    public PlaybackController(List<VKVideoView> videoViews) {
        for (VKVideoView videoView : videoViews) {
            players.add(VKMediaPlayer.createPlayer(videoView, videoView.role));
        }
    }

    @Override
    public void setUrls(List<VideoUrl> videoUrls) {
        this.videoUrls = videoUrls;

        // Keeps players whose role equals some URL's role, in player order, and drops null
        // players. A player matching two URLs of the same role is added twice.
        List<BaseMediaPlayer> temps = new ArrayList<>();
        for (BaseMediaPlayer player : players) {
            for (VideoUrl videoUrl : videoUrls) {
                if (player != null && player.role == videoUrl.role) {
                    temps.add(player);
                }
            }
        }
        players = temps;
    }

    @Override
    public void prepare() {
        for (BaseMediaPlayer player : players) {
            // Calls setUrl once for each URL whose role matches, in list order. videoUrls must
            // already be set, or a non-empty player list throws NullPointerException.
            for (VideoUrl videoUrl : videoUrls) {
                if(videoUrl.role == player.role) {
                    player.setUrl(PlaybackEnvironment.proxyUrlFor(videoUrl.getUrl()));
                }
            }

        }

    }

    @Override
    public boolean bufferEnd(IMediaPlayer iMediaPlayer) {
        boolean ret = true;

        // Asks every player with no early exit, so each one sees the event. The result is false if
        // any player reports its buffer has not ended.
        for (BaseMediaPlayer player : players) {
            if (!player.bufferEnd(iMediaPlayer)) {
                ret = false;
            }
        }

        return ret;
    }

    @Override
    public void bufferStart(IMediaPlayer iMediaPlayer) {
        for (BaseMediaPlayer player : players) {
            player.bufferStart(iMediaPlayer);
        }
    }

    @Override
    public boolean isPrepared(IMediaPlayer iMediaPlayer) {
        boolean ret = true;

        // Every player is checked and each unprepared one is logged. The result is true only when
        // all are prepared, and also when the list is empty.
        for (BaseMediaPlayer player : players) {
            if (!player.setPrepared(iMediaPlayer)) {
                PlaybackLog.error(player.role  + " isPrepared---------" + false);
                ret = false;
            }
        }

        return ret;
    }

    @Override
    public boolean isPlaying() {
        // Returns true as soon as any player is playing.
        for (BaseMediaPlayer player : players) {
            if (player.isPlaying()) {
                return true;
            }
        }

        return false;
    }


    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getDuration() {
        // Uses the first player's duration, or 0 when there are no players.
        if (players.size() != 0) {
            return players.get(0).getDuration();
        }

        return 0;
    }

    @Override
    public int getCurrentPosition() {
        int position = 0;
        for (BaseMediaPlayer player : players) {
            int pos = player.getCurrentPosition();
            // Picks the smallest positive position, so the result follows the lagging player. A
            // leading 0 is overwritten by the next value, and later zeros are skipped. For
            // example, positions 0, 5000 and 4800 give 0, then 5000, then 4800.
            if (position == 0 || (pos > 0 && pos < position)) {
                position = pos;
            }
        }

        return position;
    }

    @Override
    public SyncInfo getSyncInfo() {
        int min = 0;
        int max = 0;

        int[] arr = getMinAndMaxPosition();
        min = arr[0];
        max = arr[1];

        final int diff = max - min;
        // A spread over 2000 returns type 0 with min. A spread from 101 to 2000 returns type 1,
        // listing each player ahead of min with its lead. A spread of 100 or less returns null.
        // For example, positions 10000 and 10500 give a spread of 500 and one item for the second
        // player with 500. Positions are read again here, so they can differ slightly from arr.
        if (diff > 2000) {
            return SyncInfo.create(0, min);
        } else if(diff > 100) {
            final SyncInfo syncInfo = SyncInfo.create(1, 0);
            for (BaseMediaPlayer player : players) {
                final int currentPosition =player.getCurrentPosition();
                final int shouldSpeed = currentPosition - min;
                // Players sitting at min have a lead of 0 and get no item.
                if(shouldSpeed > 0) {
                    syncInfo.addItem(SyncInfo.SyncItem.create( player, shouldSpeed));
                }
            }

            return syncInfo;
        }

        return null;
    }


    @Override
    public long getStartTime() {
        return 0;
    }

    @Override
    public int[] getMinAndMaxPosition() {
        int min = 0;
        int max = 0;
        // first forces the first player's position to be the starting min, even when it is 0. max
        // is overwritten while it is still 0. For example, positions 3000 and 2500 give {2500,
        // 3000}, and an empty list gives {0, 0}.
        boolean first = true;
        for (BaseMediaPlayer player : players) {
            int pos = player.getCurrentPosition();
            if (first || (pos < min)) {
                min = pos;
                first = false;
            }

            if (max == 0 || pos > max) {
                max = pos;
            }
        }

        return new int[]{min, max};
    }

    @Override
    public int getBufferPercentage() {
        int temp = 0;
        for (BaseMediaPlayer player : players) {
            int pos = player.getBufferPercentage();
            // Same rule as getCurrentPosition: the smallest positive percentage, with zeros
            // skipped after the first value.
            if (temp == 0 || (pos > 0 && pos < temp)) {
                temp = pos;
            }
        }

        return temp;
    }

    @Override
    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        // One listener is shared by all players; getMediaName tells which player a callback came
        // from.
        for (BaseMediaPlayer player : players) {
            player.setOnErrorListener(listener);
        }
    }

    @Override
    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        for (BaseMediaPlayer player : players) {
            player.setOnInfoListener(listener);
        }
    }


    @Override
    public String getMediaName(IMediaPlayer player) {
        for (BaseMediaPlayer basePlayer : players) {
            // Matches by identity against each wrapper's underlying player. It returns "Unknown"
            // when nothing matches, for example after release.
            if(basePlayer.getMediaPlayer() == player) {
                return basePlayer.role.name;
            }
        }
        return "Unknown";
    }


    @Override
    public void checkPlayer() {
        for (BaseMediaPlayer player : players) {
            player.checkPlayer();
        }
    }

    /**
     * 设置播放完成监听器
     * @param listener 完成监听
     */
    @Override
    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        for (BaseMediaPlayer player : players) {
            player.setOnCompletionListener(listener);
        }
    }

    /**
     * set prepare listener...
     *
     * @param listener prepare
     */
    @Override
    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        for (BaseMediaPlayer player : players) {
            player.setOnPreparedListener(listener);
        }

    }


    @Override
    public List<PPTInfo> getPPTInfo() {
        return null;
    }

    @Override
    public void retryCourse() {

    }

    @Override
    public void retry() {

    }

    @Override
    public void playerWait(IMediaPlayer iMediaPlayer) {
        // Pauses only the given player; the other players are left as they are.
        iMediaPlayer.pause();
    }

    @Override
    public void loadRoom(String uri) {

    }

    /**
     * 开始播放
     */
    @Override
    public void start() {
        for (BaseMediaPlayer player : players) {
            player.start();
        }
    }



    @Override
    public void pause() {
        for (BaseMediaPlayer player : players) {
            player.pause();
        }
    }

    @Override
    public void seekTo(int pos) {
        for (BaseMediaPlayer player : players) {
            player.seekTo(pos);
        }
    }

    @Override
    public void release() {
        // Releases each player, then empties the list. After that, loops do nothing, and position,
        // duration and sync queries return 0 or null.
        for (BaseMediaPlayer player : players) {
            player.release();
        }

        players.clear();

    }

}
