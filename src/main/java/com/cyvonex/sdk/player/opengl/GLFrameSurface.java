/*
 * GLSurfaceView that switches to render-on-request mode once it is attached to a window, logging
 * both steps.
 */
package com.cyvonex.sdk.player.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import lib.core.player.util.log.DebugLog;

public class GLFrameSurface extends GLSurfaceView {
    public GLFrameSurface(Context context) {
        super(context);
    }

    public GLFrameSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onAttachedToWindow() {
        DebugLog.log("surface onAttachedToWindow()");
        super.onAttachedToWindow();
        // In RENDERMODE_WHEN_DIRTY a frame is drawn only when requestRender() is called, not
        // continuously.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        DebugLog.log("surface setRenderMode RENDERMODE_WHEN_DIRTY");
    }
}
