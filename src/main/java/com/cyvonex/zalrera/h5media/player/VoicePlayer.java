/*
 * Refreshes the progress text and bar on a main-looper handler: first 16 ms after the timer
 * starts, then every 33 ms. Ticks update only while playing or paused, but the chain keeps running
 * until cancelProgressTimer clears mPostProgress and removes the task.
 */
package com.cyvonex.zalrera.h5media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

public class VoicePlayer extends EmptyPlayer {


    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public VoicePlayer(Context context) {
        super(context);
    }

    public VoicePlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoicePlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    /**
     * Rescheduling depends only on mPostProgress, so the chain survives other states without
     * drawing.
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
        mPostProgress = false;
        mHandler.removeCallbacks(progressTask);
    }

    @Override
    public void startProgressTimer() {
        // Cancelling first keeps a single chain queued on the handler.
        cancelProgressTimer();
        mPostProgress = true;
        mHandler.postDelayed(progressTask, 16);
    }
}
