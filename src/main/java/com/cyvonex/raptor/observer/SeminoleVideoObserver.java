/*
 * Relays video frames from the library to the app's callback. The preview pre-process hook returns
 * each frame unchanged, and preview frames are then forwarded without any frame check. Remote
 * frames are dropped when the frame or its buffer is null. Nothing is forwarded while the callback
 * is null.
 */
package com.cyvonex.raptor.observer;

import com.cyvonex.raptor.SeminoleCallBack;
import com.cyvonex.seminole.ISVideoFrame;
import com.cyvonex.seminole.ISVideoObserver;

public class SeminoleVideoObserver extends ISVideoObserver {

    public static final String tag = "IVideoObserver";
    public SeminoleCallBack callBack;

    public SeminoleVideoObserver(SeminoleCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public ISVideoFrame onPreProcessPriviewVideoFrame(String id, ISVideoFrame frame) {
        // Returning the same instance leaves preview data unmodified before it reaches
        // onPriviewVideoFrame.
        return frame;
    }

    @Override
    public void onPriviewVideoFrame(String id, ISVideoFrame frame) {
        if (callBack == null) {
            return;
        }
        callBack.onPriviewVideoFrame(id, frame);
    }

    @Override
    public void onRemoteVideoFrame(String id, ISVideoFrame frame) {

        if (frame == null || frame.getMBuffer() == null) {
            return;
        }
        if (callBack == null) {
            return;
        }

        callBack.onRemoteVideoFrame(id, frame);

    }



}
