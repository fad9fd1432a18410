/*
 * Infers soft-keyboard visibility from layout changes of an activity root view and tells
 * registered listeners when it opens or closes. The constructor registers the helper as a global
 * layout listener. Each layout then compares the root height with the visible window frame. Only
 * transitions fire callbacks, and they are tracked in isSoftKeyboardOpened.
 */
package com.cyvonex.appengine.entrace.utils;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 软件盘帮助类.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener{

    private int lastSoftKeyboardHeightInPx;
    //activity根布局
    private final View activityRootView;
    private final List<SoftKeyboardStateListener> listeners = new LinkedList<SoftKeyboardStateListener>();
    // 软键盘是否显示
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View activityRootView) {
        this(activityRootView, false);
    }

    /**
     * Passing true as the initial state means a keyboard already up at creation fires no open
     * event until it has closed once.
     */
    public SoftKeyboardStateHelper(View activityRootView, boolean isSoftKeyboardOpened) {
        this.activityRootView = activityRootView;
        this.isSoftKeyboardOpened = isSoftKeyboardOpened;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        final Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        // The hidden height is the root height minus the visible frame, e.g. 1920 - (1080 - 72) =
        // 912 px.
        final int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
        int height = activityRootView.getRootView().getHeight();
        Log.e("keyboard", heightDiff + " " + height + " " + r.bottom + " " + r.top);
        // The keyboard counts as opened above a quarter of the root height, for example more than
        // 480 px on a 1920 px root, and as closed at or below it, since the system bars alone may
        // exceed 100 px.
        if (!isSoftKeyboardOpened && heightDiff > height / 4) {
            isSoftKeyboardOpened = true;
            notifyOnSoftKeyboardOpened(heightDiff);
        } else if (isSoftKeyboardOpened && heightDiff <= height / 4) {
            isSoftKeyboardOpened = false;
            notifyOnSoftKeyboardClosed();
        }
    }

    /**
     * Listeners are notified in the order they were added; a listener added twice is called twice,
     * and null entries are skipped.
     */
    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    /**
     * The reported height counts everything that hides the frame, including the status bar area,
     * not only the keyboard.
     */
    private void notifyOnSoftKeyboardOpened(int keyboardHeightInPx) {
        lastSoftKeyboardHeightInPx = keyboardHeightInPx;
        for (SoftKeyboardStateListener listener : listeners) {
            if (listener != null) {
                listener.onSoftKeyboardOpened(keyboardHeightInPx);
            }
        }
    }

    private void notifyOnSoftKeyboardClosed() {
        for (SoftKeyboardStateListener listener : listeners) {
            if (listener != null) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();

    }

}
