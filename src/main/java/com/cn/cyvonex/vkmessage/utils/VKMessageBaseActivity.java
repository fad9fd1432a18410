/*
 * Keeps one VKMessageView above whatever layout the activity sets: onContentChanged, which runs
 * after every content change, creates the view once and then either adds it over the content or
 * raises it to the front.
 */
package com.cn.cyvonex.vkmessage.utils;

import android.view.ViewGroup;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

/**
 * Base of the room activities: lays one VKMessageView over the content, through which
 * VKMessageUtils shows the activity's dialogs, toasts, notices and loading.
 */
public class VKMessageBaseActivity extends RxAppCompatActivity {
    private VKMessageView messageView;

    /** The message view, over whatever content is set (null before any content). */
    public VKMessageView getMessageView() {
        return messageView;
    }

    /** The density that sp sizes of this activity's scaled layout are converted with. */
    public float getTargetScaledDensity() {
        return getResources().getDisplayMetrics().scaledDensity;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // each content set (setContentView) drops the views of the one before: put it back on top
        if (messageView == null) {
            messageView = new VKMessageView(this);
        }
        // The view is added only while it is detached, so it is never attached twice; a nested or
        // repeated content change just brings it to the front.
        if (messageView.getParent() == null) {
            addContentView(messageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            messageView.bringToFront();
        }
    }
}
