/*
 * Wraps a MediaPlayer to play a URI onto a SurfaceHolder. playVideo resets the player, sets the
 * source and prepares it on the calling thread. The prepared listener then attaches the display
 * and starts playback. stop halts playback only while the player is playing and does not release
 * the player.
 */
package com.cyvonex.showtimeparent.media;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import java.io.IOException;

public class MediaPlayerArms {

    public Context context;
    public MediaPlayer player;

    public MediaPlayerArms(Context context) {
        this.context = context;
        player = new MediaPlayer();
    }

    /**
     * Recreates the player if the public field was nulled; playVideo reads the field directly, so
     * it does nothing while player is null.
     */
    public MediaPlayer getPlayer(){
        if(player == null)
            player = new MediaPlayer();

        return player;

    }


    public static MediaPlayer extractPlayer(MediaPlayerArms obj) {
        return obj.player;
    }

    public void playVideo(String url,SurfaceHolder holder){
        if(context != null && player != null){
                // reset returns a reused player to the idle state, which setDataSource requires.
                player.reset();

            Uri playUri = Uri.parse(url);

            try {
                    player.setDataSource(context, playUri);

            } catch (IOException e) {
                e.printStackTrace();
                // A bad source returns before prepare, leaving the player idle with no listener
                // newly set.
                return;
            }

            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The listener is set before prepare() so the onPrepared callback sets the display
            // and starts playback.
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    extractPlayer(MediaPlayerArms.this).setDisplay(holder);
                    extractPlayer(MediaPlayerArms.this).start();
                }
            });
            try {
                // prepare() blocks until the source is ready. A failure is only logged, so
                // playback never starts and the caller is not told.
                player.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止正在播放中的视频
     */
    public void stop(){
        // A paused or prepared-but-unstarted player is left untouched.
        if(player != null && player.isPlaying()){
            player.stop();
        }
    }

}
