/*
 * Checks that BarrageManager, taken from getInstance, lays each danmaku into the attached
 * FrameLayout as a TextView on the configured lines in turn, and that clear removes them all.
 */
package com.cyvonex.appengine.danmakuService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.widget.FrameLayout;
import android.widget.TextView;

import danmaku.Danmaku;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Danmaku are laid out on the configured lines in turn and cleared with the overlay. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BarrageManagerTest {

    @Test
    public void danmakuGoOnLinesInTurnAndClearRemovesThem() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout overlay = new FrameLayout(activity);
        BarrageManager bm = BarrageManager.getInstance();
        bm.attachView(activity, overlay);
        // Lines and line height are set after attach and before any add, because the top margins
        // checked below depend on them.
        bm.getConfig().setLines(2);
        bm.getConfig().setLineHeight(50);

        bm.addDanmaku(new Danmaku(new SpannableStringBuilder("one"), 30));
        bm.addDanmaku(new Danmaku(new SpannableStringBuilder("two"), 30));
        bm.addDanmaku(new Danmaku(new SpannableStringBuilder("three"), 30));

        // Each add makes exactly one child, in the order added.
        assertEquals(3, overlay.getChildCount());
        assertTrue(overlay.getChildAt(0) instanceof TextView);
        assertEquals("two", ((TextView) overlay.getChildAt(1)).getText().toString());
        assertEquals(0, ((FrameLayout.LayoutParams) overlay.getChildAt(0).getLayoutParams()).topMargin);
        assertEquals(50, ((FrameLayout.LayoutParams) overlay.getChildAt(1).getLayoutParams()).topMargin);
        assertEquals(0, ((FrameLayout.LayoutParams) overlay.getChildAt(2).getLayoutParams()).topMargin);

        // clear must leave the overlay with no children.
        bm.clear();
        assertEquals(0, overlay.getChildCount());
    }
}
