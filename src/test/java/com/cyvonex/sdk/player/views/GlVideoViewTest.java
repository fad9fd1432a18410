/*
 * Feeds tiny blank frames to GlVideoView's player and moves the main looper's clock to check the
 * hide timer: a frame shows the view, a later frame restarts the three-second countdown, and the
 * listener hears one show and one hide.
 */
package com.cyvonex.sdk.player.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.cyvonex.app.start.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * A room's video window shows while the engine pushes frames to its player and hides three
 * seconds after the last one, telling its listener each time.
 */
@RunWith(AppTestRunner.class)
public class GlVideoViewTest {

    @Test
    public void showsPushedFramesAndHidesWhenTheyStop() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GlVideoView view = new GlVideoView(activity);
        // The view starts invisible so the first push has to make it visible.
        view.setVisibility(View.INVISIBLE);
        activity.setContentView(view);
        final StringBuilder told = new StringBuilder();
        view.setVisibleStateListener(new GlVideoView.VisibleStateListener() {
            @Override
            public void onVideoGone() {
                told.append("gone;");
            }

            @Override
            public void onVideoVisible() {
                told.append("visible;");
            }
        });

        // I420 at 4x2 holds 8 luma bytes plus two 2x1 chroma planes: 4 * 2 * 3 / 2 = 12 bytes.
        byte[] i420 = new byte[4 * 2 * 3 / 2];
        view.getIPlayT().pushVideoData(i420, 4, 2);
        assertEquals(View.VISIBLE, view.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        view.getIPlayT().pushVideoData(i420, 4, 2);
        // This is 2000 ms after the second push and 4000 ms after the first. The view is still
        // shown, so the timer counts from the last frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(View.VISIBLE, view.getVisibility());
        // 3100 ms after the last push, just past three seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(View.INVISIBLE, view.getVisibility());
        // One "visible;" in total, so a frame pushed while the view is already shown does not tell
        // the listener again.
        assertEquals("visible;gone;", told.toString());
    }
}
