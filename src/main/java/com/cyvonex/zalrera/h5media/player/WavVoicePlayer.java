/*
 * Drives progress updates through its own main-looper handler. Starting the timer cancels any
 * queued task and posts the first tick after 16 ms, then each tick reposts itself every 33 ms
 * while mPostProgress stays set. The text and bar change only in the playing or paused state.
 */
package com.cyvonex.zalrera.h5media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

public class WavVoicePlayer extends EmptyPlayer {

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public WavVoicePlayer(Context context) {
        super(context);
    }

    public WavVoicePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WavVoicePlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    /**
     * Stops only when mPostProgress is false. In other states it keeps ticking without updating.
     */
    public Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                setTextAndProgress(0);
            }
            if (mPostProgress) {
                mHandler.postDelayed(this, 33);
            }
        }
    };


    @Override
    public void cancelProgressTimer() {
        // Clearing the flag before removing the task also stops a tick that is running now from
        // posting again.
        mPostProgress = false;
        mHandler.removeCallbacks(progressTask);
    }

    @Override
    public void startProgressTimer() {
        cancelProgressTimer();
        mPostProgress = true;
        mHandler.postDelayed(progressTask, 16);
    }
}
