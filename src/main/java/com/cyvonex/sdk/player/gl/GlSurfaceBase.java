/*
 * A GLSurfaceView that switches to on-demand rendering once attached, so it draws only after
 * requestRender; setRenderMode needs the render thread that setRenderer creates.
 */
package com.cyvonex.sdk.player.gl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public class GlSurfaceBase extends GLSurfaceView {

    public GlSurfaceBase(Context context) {
        super(context);
    }

    public GlSurfaceBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        GLLog.log("surface onAttachedToWindow()");
        super.onAttachedToWindow();
        setRenderMode(RENDERMODE_WHEN_DIRTY);
        GLLog.log("surface setRenderMode RENDERMODE_WHEN_DIRTY");
    }
}
