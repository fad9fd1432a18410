/*
 * A RelativeLayout container with no behaviour of its own: both constructors pass straight to the
 * superclass, and touch interception is left entirely to RelativeLayout's default decision.
 */
package com.cyvonex.app.playback.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class PlaybackWebContainer extends RelativeLayout {
    public PlaybackWebContainer(Context context) {
        super(context);
    }

    public PlaybackWebContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }
}
