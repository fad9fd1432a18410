/*
 * Detects when the soft keyboard opens or closes by comparing an activity root view's height with
 * the height of its visible display frame on every global layout. The constructor registers the
 * layout listener at once; listeners added afterwards hear only the transitions that follow.
 * Notifications fire only when the stored opened flag changes, so repeated layouts in the same
 * state stay silent.
 */
package com.cyvonex.appengine.module_inputboard;

import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Null entries are allowed and skipped when notifying; a listener added twice is called twice.
     */
    private final List<SoftKeyboardStateListener> listeners = new LinkedList<SoftKeyboardStateListener>();
    private final View activityRootView;
    /**
     * Holds the height passed with the most recent open notification.
     */
    private int lastSoftKeyboardHeightInPx;
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View activityRootView) {
        this(activityRootView, false);
    }

    /**
     * Passing true starts in the opened state, so the first layout can only report a close, never
     * an open.
     */
    public SoftKeyboardStateHelper(View activityRootView, boolean isSoftKeyboardOpened) {
        this.activityRootView = activityRootView;
        this.isSoftKeyboardOpened = isSoftKeyboardOpened;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }


    private void notifyOnSoftKeyboardClosed() {
        for (SoftKeyboardStateListener listener : listeners) {
            if (listener != null) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    private void notifyOnSoftKeyboardOpened(int keyboardHeightInPx) {
        this.lastSoftKeyboardHeightInPx = keyboardHeightInPx;
        for (SoftKeyboardStateListener listener : listeners) {
            if (listener != null) {
                listener.onSoftKeyboardOpened(keyboardHeightInPx);
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    @Override
    public void onGlobalLayout() {

        final Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);

        // Example: root height 2000 with frame top 60 and bottom 1200 gives a difference of 860,
        // above the quarter mark of 500, so an open with 860 is reported; a later frame of 60 to
        // 2000 gives 60 and reports a close. The difference also counts the status bar, so the
        // reported height is more than the keyboard alone.
        final int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);

        int height = activityRootView.getRootView().getHeight();
        Log.e("keyboard",heightDiff + " " + height + " " + r.bottom + " " + r.top);

        if (!isSoftKeyboardOpened && heightDiff > height / 4) { // keyboard covers more than a quarter of the root view
            isSoftKeyboardOpened = true;
            notifyOnSoftKeyboardOpened(heightDiff);

        } else if (isSoftKeyboardOpened && heightDiff <= height / 4) {
            isSoftKeyboardOpened = false;
            notifyOnSoftKeyboardClosed();
        }
    }


}
