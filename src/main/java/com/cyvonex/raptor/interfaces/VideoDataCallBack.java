/*
 * Declares callbacks for remote and preview video frames per channel, plus a nested FrameFlags
 * holder whose ready flag starts false.
 */
package com.cyvonex.raptor.interfaces;

import com.cyvonex.seminole.ISVideoFrame;

public interface VideoDataCallBack {

    void onRemoteVideoFrame(String channelName, ISVideoFrame frame);

    void onPriviewVideoFrame(String channelName, ISVideoFrame frame);


    class FrameFlags {
        public boolean ready = false;
    }
}
