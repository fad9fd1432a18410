/*
 * Reports the time left until a fixed end point on a Handler at each interval, then calls
 * onComplete once it reaches zero. Time left is endTime minus elapsed realtime plus offset, and
 * each tick reschedules itself onto the next interval boundary.
 */
package com.cyvonex.app.homepage.type.locallesson.helper;

import android.os.Handler;
import android.os.SystemClock;

public class LocalLessonTimerHelper {
    private long interval;
    private long endTime;
    private long offset;
    private Handler handler;
    private TimerCallBack callback;

    /**
     * The no-argument Handler binds to the calling thread's Looper, so build this on a thread that
     * has one; callbacks run there.
     */
    public LocalLessonTimerHelper(long interval, long endTime, long offset) {
        this.interval = interval;
        this.endTime = endTime;
        this.offset = offset;
        this.handler = new Handler();
    }

    /**
     * A non-positive interval does nothing, because the interval is the divisor for the next
     * delay.
     */
    public void start() {
        if (interval <= 0) {
            return;
        }
        handler.post(tickRunnable);
    }

    public void stop() {
        handler.removeCallbacks(tickRunnable);
    }

    public void setCallback(TimerCallBack callback) {
        this.callback = callback;
    }

    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            long remainingTime = remainingTime();
            if (remainingTime <= 0) {
                if (callback != null) {
                    callback.onComplete();
                }
                return;
            }
            if (callback != null) {
                callback.onNext(remainingTime);
            }
            // wait until the next interval boundary
            long nextDelay = remainingTime() % interval;
            if (nextDelay <= 0) {
                nextDelay = 0;
            }
            handler.postDelayed(this, nextDelay);
        }

        private long remainingTime() {
            long elapsedRealtime = SystemClock.elapsedRealtime();
            return endTime - elapsedRealtime + offset;
        }
    };

    public interface TimerCallBack {
        void onNext(long remainingTime);

        void onComplete();
    }
}
