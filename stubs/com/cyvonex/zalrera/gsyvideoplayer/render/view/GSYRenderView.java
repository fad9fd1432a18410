package com.cyvonex.zalrera.gsyvideoplayer.render.view;

import android.view.View;

/**
 * Stand-in for the (renamed) GSYVideoPlayer library: holds the view frames are drawn on.
 */
public class GSYRenderView {
    public View view;

    public View getView() {
        return view;
    }
}
