/*
 * Smooth scroller that snaps the target view's start edge to the parent's start edge on both axes.
 * A scrolled-to item lands at the top (or left) rather than at the nearest edge.
 */
package cn.com.cyvonex.widget.adapter;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class TopLinearSmoothScroller extends LinearSmoothScroller {
    public TopLinearSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    public int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }
}
