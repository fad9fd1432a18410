/*
 * Callback that receives a video's width and height as integers.
 */
package com.cyvonex.zalrera.media.callback;

public interface RenderViewListener {
    void onGetSize(int videoW,int videoH);
}
