/*
 * A RecyclerView that never handles touches itself. Items are still laid out and can be moved in
 * code, but a finger cannot drag or fling the list. The three constructors mirror RecyclerView's,
 * so the view works both from code and from XML inflation.
 */
package com.cyvonex.openclassback.utils.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The open-class recording's chat list (ChatView): it follows the recording, so a swipe does not
 * scroll it (the list of utils.ui, on AndroidX's RecyclerView).
 */
public class NoFocusRecycleView extends RecyclerView {

    public NoFocusRecycleView(Context context) {
        super(context);
    }

    public NoFocusRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NoFocusRecycleView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returning false skips RecyclerView's own touch handling, which does the drag and fling
     * scrolling, and reports the touch as unhandled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }
}
