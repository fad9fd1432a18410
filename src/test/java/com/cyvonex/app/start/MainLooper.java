/*
 * Helpers for the test thread, which under Robolectric is also the main thread. Both wait in 20 ms
 * slices and run the main looper's pending tasks between slices, so answers the app posts there
 * arrive while the test waits.
 */
package com.cyvonex.app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Waits on the test's (main) thread for an answer that the app delivers on the main thread: runs the
 * main looper's tasks while it waits.
 */
public final class MainLooper {
    private MainLooper() {
    }

    /**
     * Returns true once the latch reaches zero and false once the deadline has passed. The
     * deadline is checked only after a failed 20 ms wait, so a call can run one slice past it.
     * seconds is widened to long before multiplying, so large values do not overflow.
     */
    public static boolean await(CountDownLatch latch, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!latch.await(20, TimeUnit.MILLISECONDS)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                return false;
            }
        }
        return true;
    }

    /** The next activity the app starts; the router runs its interceptors off the main thread first. */
    public static Intent nextStartedActivity(Application app) throws InterruptedException {
        // Up to 250 further tries 20 ms apart, about 5 s; returns null if nothing started, and a
        // caller that uses the result then fails on it.
        Intent started = shadowOf(app).getNextStartedActivity();
        for (int i = 0; i < 250 && started == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(app).getNextStartedActivity();
        }
        return started;
    }
}
