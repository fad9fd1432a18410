/*
 * A RelativeLayout with no behaviour of its own; the three constructors cover creation from code,
 * from XML, and from XML with a default style attribute.
 */
package com.cyvonex.zalrera.commonui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The full-screen root of the AI chat page; popups are anchored to it.
 */
public class FullScreenView extends RelativeLayout {

    public FullScreenView(Context context) {
        super(context);
    }

    public FullScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
