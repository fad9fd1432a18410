/*
 * Implements IPlay by sending video frames and online status to a PlayDataReceiver and PCM to a
 * lazily created AudioPlayer. The state field makes the first pushPcmData after construction, stop
 * or release reopen the player and restart its thread, and later pushes only enqueue. Open
 * failures reach the error listener on the main thread as code 1.
 */
package com.cyvonex.sdk.player;

import android.os.Handler;
import android.os.Looper;

import com.cyvonex.sdk.player.interfaces.IPlay;
import com.cyvonex.sdk.player.interfaces.OnPlayErrorListener2;
import com.cyvonex.sdk.player.interfaces.PlayDataReceiver;

public class PlayerReceiver implements IPlay {

    private PlayDataReceiver videoReceiver;
    private OnPlayErrorListener2 errorListener;

    private String tag = "PlayerReceiver";
    private AudioPlayer audioPlayer;

    private static final int NONE = -1;
    private static final int START = 0;
    private static final int START_PCM = 1;
    private static final int STOP = 3;
    private static final int RELEASE = 4;
    public int state = NONE;

    private void startAudio() {
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer();
        }

        if (!audioPlayer.open()) {
            notifyError(1);
        }
        state = START;
    }

    private Handler handler = new Handler(Looper.getMainLooper());


    /**
     * Posted to the main looper, so the listener runs on the UI thread; the listener is read when
     * the task runs, not when it is posted.
     */
    private void notifyError(final int errorCode) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (errorListener != null) {
                    errorListener.onPlayError(errorCode);
                }
            }
        });
    }

    public void setVideoReceiver(PlayDataReceiver videoReceiver) {
        this.videoReceiver = videoReceiver;
    }

    @Override
    public void offLine() {
        videoReceiver.offLine();
    }

    @Override
    public void onLine() {
        videoReceiver.onLine();
    }

    @Override
    public void pushPcmData(int mediaType, byte[] data) {

        // startAudio sets START, which is replaced here at once; stop and release move state off
        // START_PCM, so the next push reopens.
        if (state != START_PCM) {
            startAudio();
            audioPlayer.resume();
            state = START_PCM;
        }

        // This also runs when open failed, so the buffer is queued without a track to play it.
        audioPlayer.enqueuePcm(mediaType, data);
    }

    @Override
    public void pushVideoData(byte[] data, int width, int height) {
        if (videoReceiver != null) {
            videoReceiver.pushVideoData(data, width, height);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {
        state = STOP;
    }
    @Override
    public void release() {

        state = RELEASE;

        if (audioPlayer != null) {
            audioPlayer.stop();
            try {
                audioPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Drops error notifications still waiting on the main thread.
            handler.removeCallbacksAndMessages(null);
        }
    }



    @Override
    public void setOnPlayErrorListener(OnPlayErrorListener2 errorListener) {
        this.errorListener = errorListener;
    }

}
