/*
 * Declares the two setters a caller uses to register one callback for video frames and one for
 * audio frames.
 */
package com.cyvonex.appengine.module_controller.service;

import com.cyvonex.appengine.module_controller.callback.AEAudioFrameCallback;
import com.cyvonex.appengine.module_controller.callback.AEVideoFrameCallback;

public interface AEBindService {

    void setVideoCallback(AEVideoFrameCallback callback);

    void setAudioCallback(AEAudioFrameCallback callback);
}
