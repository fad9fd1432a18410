/*
 * Smooth-scrolls a RecyclerView to a target item, snapping vertically by a chosen preference and
 * shifting the end position by extraOffset pixels.
 */
package com.cyvonex.aichat.base.utils;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

public class AiScroller extends LinearSmoothScroller {
    public int snapPreference;
    public int extraOffset = 0;

    public AiScroller(Context context, int preference) {
        super(context);
        this.snapPreference = preference;
    }

    public void setExtraOffset(int extraOffset) {
        this.extraOffset = extraOffset;
    }

    @Override
    public void onTargetFound(View targetView, RecyclerView.State state, RecyclerView.SmoothScroller.Action action) {
        super.onTargetFound(targetView, state, action);
        int dx = calculateDxToMakeVisible(targetView, getHorizontalSnapPreference());
        int dy = calculateDyToMakeVisible(targetView, snapPreference);
        // The make-visible helpers give how far the view must move, so they are negated to get the
        // scroll distance; extraOffset is then added, e.g. -120 becomes 120 and with an offset of
        // 40 the scroll is 160.
        dx = -dx;
        dy = -dy + extraOffset;
        // Replaces the action set by super with a fixed 300 ms decelerating scroll.
        action.update(dx, dy, 300, mDecelerateInterpolator);
    }
}
