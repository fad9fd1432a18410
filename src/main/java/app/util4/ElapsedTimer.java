/*
 * Counts seconds while the timer runs: a CountDownTimer with an effectively endless duration adds
 * one to elapsedSeconds on each one-second tick. An optional lifecycle observer cancels the timer
 * on pause and restarts it on resume. Cancelling keeps the count, so time spent paused is skipped,
 * and only reset() sets it back to zero.
 */
package app.util4;

import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

public class ElapsedTimer {

    public final CountDownTimer timer;
    public long elapsedSeconds;

    public ElapsedTimer() {
        // Ticks once per second for as long as it runs
        this.timer = new CountDownTimer(Long.MAX_VALUE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                ElapsedTimer.this.elapsedSeconds++;
            }

            @Override
            public void onFinish() {
            }
        };
    }

    private void onLifecycleEvent(LifecycleOwner owner, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_PAUSE) {
            this.timer.cancel();
        } else if (event == Lifecycle.Event.ON_RESUME) {
            this.startTimer();
        }
    }

    public long getElapsed() {
        return this.elapsedSeconds;
    }

    public void observeLifecycle(AppCompatActivity activity) {
        // If the activity is already resumed when this observer is added, the registry replays
        // events up to ON_RESUME, so the timer starts without a separate startTimer() call.
        activity.getLifecycle()
                .addObserver((LifecycleEventObserver) (owner, event) -> this.onLifecycleEvent(owner, event));
    }

    public void startTimer() {
        // Cancelling first turns a call on a running timer into a restart; elapsedSeconds is left
        // as it is, so counting carries on from there.
        this.timer.cancel();
        this.timer.start();
    }

    public void reset() {
        // The timer stops as well as the count going to zero; call startTimer() to count again.
        this.timer.cancel();
        this.elapsedSeconds = 0L;
    }
}
