/*
 * Receives the render view's width and height after its first layout.
 */
package com.cyvonex.aiplayback.gsymedia.callback;

public interface PBRenderViewListener {
    void onGetSize(int width, int height);
}
