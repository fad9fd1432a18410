/*
 * Single callback that receives a pair of video dimensions, width first, then height.
 */
package com.cyvonex.appengine.media.callback;

public interface RenderViewListener {
    void onGetSize(int videoWidth, int videoHeight);
}
