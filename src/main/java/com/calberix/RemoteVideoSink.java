/*
 * Receives remote video frames through the engine's handler, which each new instance registers
 * itself with. It splits each packed planar buffer into three planes and passes the resulting I420
 * frame to the one registered renderer chosen by the frame's index. addObserver and onRemoteFrame
 * share the callback list under one lock.
 */
package com.calberix;

import com.vellaLix.RtcEngineEventHandler;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.vkrtc.VideoRenderer;

public class RemoteVideoSink implements RtcEngineEventHandler.RemoteVideoHandler {

    public final Map mVideoObservers = new HashMap();
    public List<VideoRenderer.Callbacks> mCallbacks;

    public final Object mObserverlock = new Object();
    public static final String TAG = "RemoteVideoSink";

    public RemoteVideoSink() {
        RtcEngineEventHandler.setListener(this);
    }

    public void addObserver(String peerId,VideoRenderer.Callbacks... callbacks) {
        synchronized (mObserverlock) {
            // Replaces rather than appends: the renderers passed here become the whole list,
            // indexed by position.
            mCallbacks = Arrays.asList(callbacks);
            mObserverlock.notify();
        }
    }


    @Override
    public void onRemoteFrame(String peerId, byte[] data, int length, int width, int height,
                              int frameSize, int rotation, int index) {
        if (data == null || width <= 0 || height <= 0) {
            return;
        }
        long lumaSize = (long) width * height;
        // Drops frames whose luma size overflows an int or whose buffer is smaller than one full
        // plane plus two quarter planes; for 640x480 that is 307200 + 2*76800 = 460800 bytes.
        if (lumaSize > Integer.MAX_VALUE || lumaSize + 2 * (lumaSize / 4) > data.length) {
            return;
        }
        // Split the packed planar frame into its three planes
        byte[] y = new byte[width * height];
        byte[] u = new byte[width * height / 4];
        byte[] v = new byte[width * height / 4];
        int[] planes = new int[]{width, width / 2, width / 2};
        System.arraycopy(data, 0, y, 0, width * height);
        // The plane after luma goes into v and the one after it into u, and the buffers keep that
        // order.
        System.arraycopy(data, width * height, v, 0, width * height / 4);
        System.arraycopy(data, width * height + width * height / 4, u, 0, width * height / 4);
        ByteBuffer[] yuvPlanes = new ByteBuffer[]{ByteBuffer.wrap(y), ByteBuffer.wrap(v), ByteBuffer.wrap(u)};
        VideoRenderer.I420Frame videoFrame = new VideoRenderer.I420Frame(width, height, rotation, planes, yuvPlanes, 0L);
        synchronized (mObserverlock) {
            if (mCallbacks != null) {
                for (int i = 0; i < mCallbacks.size(); i++) {
                    // Only the callback at position index gets the frame; an index outside the
                    // list drops it.
                    if (index == i) {
                        mCallbacks.get(i).renderFrame(videoFrame);
                    }
                }
            }
            mObserverlock.notify();
        }
    }
}
