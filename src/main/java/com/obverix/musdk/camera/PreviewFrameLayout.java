/*
 * RelativeLayout that adds nothing beyond the two standard view constructors, so layouts can name
 * it as the camera screen's root.
 */
package com.obverix.musdk.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of the camera screen that holds the preview surface and its controls.
 */
public class PreviewFrameLayout extends RelativeLayout {

    public PreviewFrameLayout(Context context) {
        super(context);
    }

    public PreviewFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
