/*
 * Receives pushed audio and video. Video goes straight to the PushVideoListener. Audio makes sure
 * an AudioPlayer is set up and started whenever status is not S_PLAYING, then queues the data. A
 * failed audio init is reported on the main thread with code 1. release stops and frees the player
 * and drops any pending main-thread posts.
 */
package com.cyvonex.sdk.yuvplayer;

import android.os.Handler;
import android.os.Looper;

import com.cyvonex.sdk.falcon.player.interfaces.IPlay;
import com.cyvonex.sdk.player.interfaces.OnPlayErrorListener;
import com.cyvonex.sdk.player.interfaces.PushVideoListener;

/**
 * 播放器接收音频和视频数据，视频回调给上层显示
 */
public class PlayerReceiver implements IPlay {

    public static final int S_INIT = 0;
    public static final int S_IDLE = -1;
    public static final int S_PLAYING = 1;
    public static final int S_STOP = 3;
    public static final int S_RELEASE = 4;
    private AudioPlayer audioPlayer;
    private String TAG = "PlayerReceiver";
    private PushVideoListener pushVideoListener;
    private OnPlayErrorListener errorListener;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Starts at S_IDLE; only pushPcmData sets S_PLAYING.
     */
    public int status = S_IDLE;

    @Override
    public void start() {

    }

    @Override
    public void offLine() {
        // Uses pushVideoListener without a null check, so setPushVideoCallBack must come first;
        // onLine has the same requirement.
        pushVideoListener.offLine();
    }

    @Override
    public void onLine() {
        pushVideoListener.onLine();
    }

    @Override
    public void pushPcmData(int source, byte[] audioData) {
        // Any status but S_PLAYING, including S_STOP and S_RELEASE, runs init again. Status
        // becomes S_PLAYING even when init fails, so no retry follows until stop or release.
        if (status != S_PLAYING) {
            init();
            audioPlayer.start();
            status = S_PLAYING;
        }

        audioPlayer.post(source, audioData);

    }

    @Override
    public void pushVideoData(byte[] yuv, int width, int height) {
        if (pushVideoListener != null) {
            pushVideoListener.pushVideoData(yuv, width, height);
        }
    }

    private void handlePlayError(final int codeError) {
        // Posting to the main looper makes the error listener run on the UI thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (errorListener != null) {
                    errorListener.onError(codeError);
                }
            }
        });
    }

    @Override
    public void stop() {
        // Changes only the status; audio keeps playing until the next push runs init and start
        // again.
        status = S_STOP;

    }

    @Override
    public void release() {
        status = S_RELEASE;
        if (audioPlayer != null) {
            audioPlayer.stop();
            try {
                audioPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Removing all callbacks with a null token drops any error reports still waiting to
            // run.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void setOnPlayErrorListener(OnPlayErrorListener listener) {
        this.errorListener = listener;
    }

    public void setPushVideoCallBack(PushVideoListener listener) {
        this.pushVideoListener = listener;
    }

    private void init() {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer();
        }

        // AudioPlayer.init returns true at once when the player is already ready.
        if (!audioPlayer.init()) {
            handlePlayError(1);
        }
        status = S_INIT;
    }



}
