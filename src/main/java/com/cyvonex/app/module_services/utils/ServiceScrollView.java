/*
 * A ScrollView that forwards each scroll position change, after the framework has handled it, to
 * at most one listener set through setOnScrollChanged.
 */
package com.cyvonex.app.module_services.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class ServiceScrollView extends ScrollView {
    private OnScrollChanged mOnScrollChanged;

    public ServiceScrollView(Context context) {
        this(context, null);
    }

    public ServiceScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ServiceScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling runs only the default behaviour; setting a new listener
        // replaces the old one, and null detaches it.
        if (mOnScrollChanged != null) {
            mOnScrollChanged.onScroll(l, t, oldl, oldt);
        }
    }

    public void setOnScrollChanged(OnScrollChanged onScrollChanged) {
        mOnScrollChanged = onScrollChanged;
    }

    public interface OnScrollChanged {
        /**
         * The arguments are the new and the previous horizontal and vertical scroll offsets, in
         * pixels.
         */
        void onScroll(int x, int t, int oldX, int oldT);
    }

}
