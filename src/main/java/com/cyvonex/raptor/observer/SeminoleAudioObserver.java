/*
 * Filters remote audio frames from the library before passing them to the app's callback. Volume
 * is reported only when it differs from the last reported value, and the frame itself is forwarded
 * only when its buffer holds data.
 */
package com.cyvonex.raptor.observer;

import com.cyvonex.raptor.SeminoleCallBack;
import com.cyvonex.seminole.ISAudioFrame;
import com.cyvonex.seminole.ISAudioObserver;

public class SeminoleAudioObserver extends ISAudioObserver {


    public SeminoleCallBack callBack;
    /**
     * One value shared across all ids; -1 means nothing reported yet. For example, volumes 5, 5, 7
     * report 5 and then 7.
     */
    private int mLastVolume = -1;

    public SeminoleAudioObserver(SeminoleCallBack callBack) {
        this.callBack = callBack;
    }


    @Override
    public void onRemoteAudioFrame(String id, ISAudioFrame frame) {
        if (frame == null || callBack == null) return;
        int volume = frame.getVolum();
        // report the volume only when it changes
        if (mLastVolume == -1 || mLastVolume != volume) {
            mLastVolume = volume;
            callBack.onRemoteAudioVolume(id, volume);
        }
        // A frame with a null or empty buffer can still update the volume above but is not
        // forwarded.
        if (frame.getBuffer() == null || frame.getBuffer().size() == 0) return;

        callBack.onRemoteAudioFrame(id, frame);
    }
}
