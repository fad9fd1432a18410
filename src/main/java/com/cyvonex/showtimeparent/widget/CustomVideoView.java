/*
 * Only onMeasure is overridden, so playback behaviour is VideoView's own.
 */
package com.cyvonex.showtimeparent.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/** The show-time clips' video view: it fills the space it is given, whatever the clip's size. */
public class CustomVideoView extends VideoView {

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with 0 takes the size the parent offers for EXACTLY and AT_MOST specs and
        // ignores the video's aspect ratio; an UNSPECIFIED spec gives 0.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
