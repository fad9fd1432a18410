/*
 * Gathers ten callback interfaces into one type, so a single object can take every kind of engine
 * report. The two methods declared here add the core's start-up state and a hook on preview
 * frames. The interface has no defaults, so an implementation must supply every inherited method
 * as well as these two.
 */
package com.cyvonex.raptor;

import com.cyvonex.raptor.interfaces.AppCmdCallback;
import com.cyvonex.raptor.interfaces.AudioDataCallBack;
import com.cyvonex.raptor.interfaces.CameraCtrlResponseCallback;
import com.cyvonex.raptor.interfaces.ClassroomStateCallback;
import com.cyvonex.raptor.interfaces.LogCallback;
import com.cyvonex.raptor.interfaces.MicCtrlResponseCallback;
import com.cyvonex.raptor.interfaces.NetWorkCallBack;
import com.cyvonex.raptor.interfaces.SignalCallback;
import com.cyvonex.raptor.interfaces.SpeakerCtrlResponseCallback;
import com.cyvonex.raptor.interfaces.VideoDataCallBack;
import com.cyvonex.seminole.ISVideoFrame;

/**
 * Everything the engine's observers report, in one callback: the observers in
 * com.cyvonex.raptor.observer forward each engine event to it, and RaptorEngine routes it on to
 * the listener registered for that kind of event.
 */
public interface SeminoleCallBack extends ClassroomStateCallback, CameraCtrlResponseCallback,
        MicCtrlResponseCallback, SpeakerCtrlResponseCallback, AppCmdCallback, SignalCallback,
        LogCallback, VideoDataCallBack, AudioDataCallBack, NetWorkCallBack {

    void onCoreInitState(String state);

    /**
     * Gets a channel's preview frame and hands a frame back, so an implementation can return the
     * same frame or a processed one.
     */
    ISVideoFrame onPreProcessPriviewVideoFrame(String channelName, ISVideoFrame frame);
}
