/*
 * Feeds received PCM into an AudioPlayer and forwards video frames and online or offline events to
 * a PushVideoListener. status controls the audio: PCM is passed on only in S_PLAYING, which start
 * sets after running init again and resuming the player. stop only changes status, so later PCM is
 * dropped while the player stays alive. release frees the player and drops pending error posts.
 */
package com.cyvonex.sdk.falcon.player;

import android.os.Handler;
import android.os.Looper;

import com.cyvonex.sdk.falcon.player.interfaces.IPlay;
import com.cyvonex.sdk.player.interfaces.OnPlayErrorListener;
import com.cyvonex.sdk.player.interfaces.PushVideoListener;

public class PlayerReceiver implements IPlay {

    public static final int S_IDLE = -1;
    public static final int S_INIT = 0;
    public static final int S_PLAYING = 1;
    public static final int S_STOP = 3;
    public static final int S_RELEASE = 4;
    public int status = S_IDLE;

    private String TAG="PlayerReceiver";

    private Handler handler;
    private PushVideoListener pushVideoListener;

    private AudioPlayer audioPlayer;

    private OnPlayErrorListener errorListener;

    public PlayerReceiver() {
        handler = new Handler(Looper.getMainLooper());
        init();
    }

    /**
     * Posts to the main looper, so the listener runs on the main thread; the listener is read when
     * the post runs, not when the error happens.
     */
    private void handlePlayError(final int codeError) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (null != errorListener) {
                    errorListener.onError(codeError);
                }
            }
        });
    }

    private void init() {
        if(null==audioPlayer){
            audioPlayer=new AudioPlayer();
        }
        // Code 1 reports a failed AudioPlayer.init, and status still becomes S_INIT; after
        // release, this path creates a new track because the player is no longer ready.
        if (!audioPlayer.init()) {
            handlePlayError(1);
        }
        status = S_INIT;
    }

    /**
     * These calls need setPushVideoCallBack first, since the listener is used without a null
     * check.
     */
    @Override
    public void offLine() {
        pushVideoListener.offLine();
    }

    @Override
    public void onLine() {
        pushVideoListener.onLine();
    }

    @Override
    public void pushPcmData(int type,byte[] pcmData) {
        if(null==audioPlayer){
            return;
        }
        if (status==S_PLAYING) {
            audioPlayer.post(type,pcmData);
        }
    }

    @Override
    public void pushVideoData(byte[] buffer, int type, int isVideoKeyFrame) {
        pushVideoListener.pushVideoData(buffer, type, isVideoKeyFrame);
    }

    @Override
    public void release() {
        status = S_RELEASE;
        if (null != audioPlayer) {
            audioPlayer.stop();
            try {
                audioPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void setOnPlayErrorListener(OnPlayErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setPushVideoCallBack(PushVideoListener pushVideoCallBack) {
        pushVideoListener = pushVideoCallBack;
    }

    @Override
    public void start() {
        //恢复播放
        init();
        audioPlayer.start();
        status = S_PLAYING;
    }

    @Override
    public void stop() {
        //待播放暂停
        status = S_STOP;
    }

}
