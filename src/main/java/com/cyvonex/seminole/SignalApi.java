package com.cyvonex.seminole;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Sends signal messages. Each int result is the native operation state, returned unchanged.
 */
public abstract class SignalApi {
    /**
     * Send the video model.
     *
     * @return The operate state!
     */
    public abstract int sendVideoModel(String data);

    /**
     * Send the VK DC Status.
     *
     * @return The operate state!
     */
    public abstract int sendVKDCStatus(String data);

    /**
     * Send the VK DC Data.
     *
     * @return The operate state!
     */
    public abstract int sendVKDCData(String data);

    /**
     * Send the VK PPT Open.
     *
     * @return The operate state!
     */
    public abstract int sendVKPPTOpen(String url, int size, int width, int height);

    /**
     * DC Module
     *
     * @param items Items
     * @return The operate state!
     */
    public abstract int sendDCWithRetrieveStatus(String items);

    /**
     * DC Module
     *
     * @param data data
     * @return The operate state!
     */
    public abstract int sendDCWithBroadcastEvent(String data);

    /**
     * DC Module
     *
     * @param data data
     * @return The operate state!
     */
    public abstract int sendDCWithStatusSet(String data);

    /**
     * SC Module
     *
     * @param pptId pptId
     * @param name  name
     * @param page  page
     * @param url   url
     * @return The operate state!
     */
    public abstract int sendLoadPPTWithPPTID(long pptId, String name, int page, String url, String caption);

    /**
     * SC Module
     *
     * @param pptId pptId
     * @param url   url
     * @param page  page
     * @param step  step
     * @return The operate state!
     */
    public abstract int sendSCPPTPageChange(long pptId, String url, int page, int step);


    /**
     * SC Broadcast
     *
     * @param data data
     */
    public abstract void sendAppBroadcastData(String data);

    /**
     * SC Module
     *
     * @param data data
     * @return The operate state!
     */
    public abstract int sendUserEnv(String data);

    /**
     * App Module
     */
    public abstract void sendAppData(String data,String data2, String data3, String data4);

    /**
     * SC Module
     *
     * @return The operate state!
     */
    public abstract int sendSCCleanDrawLine();

    /**
     * SC Module
     *
     * @param data onoff
     * @return The operate state!
     */
    public abstract int sendMicphoneReqIsOn(boolean data);

    /**
     * SC Module
     *
     * @param data onoff
     * @return The operate state!
     */
    public abstract int sendCamReqIsOn(boolean data);

    /**
     * SC Module
     *
     * @param data onoff
     * @return The operate state!
     */
    public abstract int sendRemoteMicrophoneOpenRequest(boolean data);

    /**
     * SC Module
     *
     * @param data onoff
     * @return The operate state!
     */
    public abstract int sendRemoteCameraOpenRequest(boolean data);

    /**
     * SC Module
     *
     * @return The operate state!
     */
    public abstract int sendLocalMicrophoneOnline();

    /**
     * SC Module
     *
     * @return The operate state!
     */
    public abstract int sendLocalMicrophoneOffline();

    /**
     * SC Module
     *
     * @return The operate state!
     */
    public abstract int sendLocalCameraOnline();

    /**
     * SC Module
     *
     * @return The operate state!
     */
    public abstract int sendLocalCameraOffline();

    /**
     * SC Module
     *
     * @param message message
     * @return The operate state!
     */
    public abstract int sendChatMessage(String message);

    /**
     * SC  Module
     *
     * @param message message
     */
    public abstract void sendAppUnvarnishedMsg(String message);

    /**
     * SC Module
     *
     * @param trans trans
     */
    public abstract void sendSignalMsg(String trans);

    /**
     * SC Module
     *
     * @param message message
     * @return The operate state!
     */
    public abstract int sendAddStar(String message, int starCount);

    /**
     * SC Module
     *
     * @param message message
     * @return The operate state!
     */
    public abstract int sendRemoveStar(String message, int starCount);

    /**
     * SC Module
     *
     * @param drawPoints drawPoints
     * @return The operate state!
     */
    public abstract int sendSCWithDrawLine(ArrayList<Integer> drawPoints);

    /**
     * Wraps one native signal object. Every override adds nativeRef in front of its arguments and
     * returns the native value without changing it.
     */
    public static final class CppProxy extends SignalApi {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected, so calls always carry a non-zero nativeRef.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void destroy() {
            // Only the first call releases the native object. The flag makes repeated or
            // concurrent calls safe to make.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        public void finalize() throws Throwable {
            // Covers proxies that are dropped without destroy(). The flag above prevents a second
            // release.
            destroy();
            super.finalize();
        }

        @Override
        public int sendVideoModel(String params) {
            return native_sendVideoModel(this.nativeRef, params);
        }

        private native int native_sendVideoModel(long _nativeRef, String params);

        @Override
        public int sendVKDCStatus(String message) {
            return native_sendVKDCStatus(this.nativeRef, message);
        }

        private native int native_sendVKDCStatus(long _nativeRef, String message);

        @Override
        public int sendVKDCData(String params) {
            return native_sendVKDCData(this.nativeRef, params);
        }

        private native int native_sendVKDCData(long _nativeRef, String params);

        @Override
        public int sendVKPPTOpen(String url, int size, int width, int height) {
            // url, size, width and height are forwarded in this order. No bounds are checked here.
            return native_sendVKPPTOpen(this.nativeRef, url, size, width, height);
        }

        private native int native_sendVKPPTOpen(long _nativeRef, String url, int size, int width, int height);

        @Override
        public int sendLoadPPTWithPPTID(long pptId, String name, int page, String url, String caption) {
            // pptId is a long. Passing it as an int would cut off large ids.
            return native_sendLoadPPTWithPPTID(this.nativeRef, pptId, name, page, url, caption);
        }

        private native int native_sendLoadPPTWithPPTID(long _nativeRef, long pptId, String name, int page, String url, String caption);

        @Override
        public int sendDCWithRetrieveStatus(String message) {
            return native_sendDCWithRetrieveStatus(this.nativeRef, message);
        }

        private native int native_sendDCWithRetrieveStatus(long _nativeRef, String message);

        @Override
        public int sendDCWithBroadcastEvent(String message) {
            return native_sendDCWithBroadcastEvent(this.nativeRef, message);
        }

        private native int native_sendDCWithBroadcastEvent(long _nativeRef, String message);

        @Override
        public int sendDCWithStatusSet(String message) {
            return native_sendDCWithStatusSet(this.nativeRef, message);
        }

        private native int native_sendDCWithStatusSet(long _nativeRef, String message);

        @Override
        public int sendSCPPTPageChange(long pptId, String url, int page, int action) {
            // The fourth argument is named step on the abstract method. It is forwarded in the
            // same position.
            return native_sendSCPPTPageChange(this.nativeRef, pptId, url, page, action);
        }

        private native int native_sendSCPPTPageChange(long nativeRef, long pptId, String url, int page, int action);

        @Override
        public void sendAppBroadcastData(String message) {
            native_sendAppBroadcastData(this.nativeRef, message);
        }

        private native void native_sendAppBroadcastData(long _nativeRef, String message);

        @Override
        public int sendUserEnv(String message) {
            return native_sendUserEnv(this.nativeRef, message);
        }

        private native int native_sendUserEnv(long _nativeRef, String message);

        @Override
        public void sendAppData(String message,String message2,String message3,String message4) {
            // The four strings are positional. Swapping them changes what native code receives.
            native_sendAppData(this.nativeRef, message,message2,message3,message4);
        }

        private native void native_sendAppData(long _nativeRef, String message,String message2,String message3,String message4);

        @Override
        public int sendSCCleanDrawLine() {
            return native_sendSCCleanDrawLine(this.nativeRef);
        }

        private native int native_sendSCCleanDrawLine(long _nativeRef);

        @Override
        public int sendMicphoneReqIsOn(boolean message) {
            return native_sendMicphoneReqIsOn(this.nativeRef, message);
        }

        private native int native_sendMicphoneReqIsOn(long _nativeRef, boolean message);

        @Override
        public int sendCamReqIsOn(boolean message) {
            return native_sendCamReqIsOn(this.nativeRef, message);
        }

        private native int native_sendCamReqIsOn(long _nativeRef, boolean message);

        @Override
        public int sendRemoteMicrophoneOpenRequest(boolean message) {
            return native_sendRemoteMicrophoneOpenRequest(this.nativeRef, message);
        }

        private native int native_sendRemoteMicrophoneOpenRequest(long _nativeRef, boolean message);

        @Override
        public int sendRemoteCameraOpenRequest(boolean message) {
            return native_sendRemoteCameraOpenRequest(this.nativeRef, message);
        }

        private native int native_sendRemoteCameraOpenRequest(long _nativeRef, boolean message);

        @Override
        public int sendLocalMicrophoneOnline() {
            return native_sendLocalMicrophoneOnline(this.nativeRef);
        }

        private native int native_sendLocalMicrophoneOnline(long _nativeRef);

        @Override
        public int sendLocalMicrophoneOffline() {
            return native_sendLocalMicrophoneOffline(this.nativeRef);
        }

        private native int native_sendLocalMicrophoneOffline(long _nativeRef);

        @Override
        public int sendLocalCameraOnline() {
            return native_sendLocalCameraOnline(this.nativeRef);
        }

        private native int native_sendLocalCameraOnline(long _nativeRef);

        @Override
        public int sendLocalCameraOffline() {
            return native_sendLocalCameraOffline(this.nativeRef);
        }

        private native int native_sendLocalCameraOffline(long _nativeRef);

        @Override
        public int sendChatMessage(String message) {
            return native_sendChatMessage(this.nativeRef, message);
        }

        private native int native_sendChatMessage(long _nativeRef, String message);

        @Override
        public int sendAddStar(String message, int data) {
            // The int here is the star count from the abstract signature, passed with the message.
            return native_sendAddStar(this.nativeRef, message, data);
        }

        private native int native_sendAddStar(long _nativeRef, String message, int data);

        @Override
        public int sendRemoveStar(String message, int data) {
            return native_sendRemoveStar(this.nativeRef, message, data);
        }

        private native int native_sendRemoveStar(long _nativeRef, String message, int data);

        @Override
        public int sendSCWithDrawLine(ArrayList<Integer> drawPoints) {
            // The list object itself is passed, with no copy or element check in Java.
            return native_sendSCWithDrawLine(this.nativeRef, drawPoints);
        }

        private native int native_sendSCWithDrawLine(long _nativeRef, ArrayList<Integer> drawPoints);

        @Override
        public void sendAppUnvarnishedMsg(String message) {
            native_sendAppUnvarnishedMsg(this.nativeRef, message);
        }

        private native void native_sendAppUnvarnishedMsg(long _nativeRef, String message);

        @Override
        public void sendSignalMsg(String trans) {
            // Same name as SeminoleApi.sendSignalMsg, but it goes through this object's own
            // nativeRef.
            native_sendSignalMsg(this.nativeRef, trans);
        }

        private native void native_sendSignalMsg(long _nativeRef, String trans);
    }
}
