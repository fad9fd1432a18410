/*
 * Checks BoxDialog's wiring: it shows the back-prompt layout in a bare activity, clicks the right
 * button and then the left, and expects the listener to have recorded exactly right then left.
 */
package com.cyvonex.appengine.videoshooting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.cyvonex.appengine.videoshooting.utils.BoxDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The leave-recording prompt: its left button answers leftClick, its right button rightClick. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BoxDialogTest {

    @Test
    public void buttonsOfTheBackPromptReachTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> clicks = new ArrayList<>();
        BoxDialog dialog = new BoxDialog(activity);
        // The layout is set before show(), so the buttons found below come from the back-prompt
        // layout.
        dialog.setLayout(R.layout.videoshooting_dialog_back);
        dialog.setBoxLisener(new BoxDialog.BoxListener() {
            @Override
            public void leftClick() {
                clicks.add("left");
            }

            @Override
            public void rightClick() {
                clicks.add("right");
            }
        });
        dialog.show();
        assertTrue(dialog.isShowing());

        // performClick returns true only when a click listener is attached. Clicking right before
        // left means the recorded order proves each button reaches its own callback.
        assertTrue(dialog.findViewById(R.id.btn_right).performClick());
        assertTrue(dialog.findViewById(R.id.btn_left).performClick());

        assertEquals(2, clicks.size());
        assertEquals("right", clicks.get(0));
        assertEquals("left", clicks.get(1));
    }
}
