/*
 * Java face of an API whose work is done in native code. The static native factory takes a logger
 * and an event loop and returns an instance. Its abstract methods cover core SDK setup and
 * release, entering and leaving a room, mic, speaker, camera and room control, sending app data
 * and audio or video frames, and registering observers. The nested CppProxy holds a native handle
 * and forwards every call unchanged to a matching private native method. A guard makes the native
 * release run at most once, whether from an explicit destroy or from finalization.
 */
package com.cyvonex.chinook;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Chinook Api
 */
public abstract class ChinookApi {
    /**
     * @return ChinookApi Instance
     * @param log log parament
     * @param eventLoop event loop parament
     */
    public static native ChinookApi createChinookApi(ILog log, IEventLoop eventLoop);
    /**
     * Static and native, so it can be called before any instance exists; the returned string comes
     * entirely from the native side.
     */
    public static native String getVersion();

    /**
     * Both this and ReleaseCore take an SdkVendor, so a caller names the vendor on init and again
     * on release; the params string is forwarded by the proxy as is.
     */
    public abstract void InitCoreSdk(SdkVendor type, String params);

    public abstract void ReleaseCore(SdkVendor type);

    /** camera set value
     * @param params params
     */
    public abstract void cameraCtrl(String params);

    /** enter room set value
     * @param room_id room_id
     */
    public abstract void enterClassroom(String room_id);

    /** exit room
     */
    public abstract void exitClassroom();

    /** mic ctrl
     * @param path path
     */
    public abstract void micCtrl(String path);

    /** setRoomCtrl
     * @param paramst Param
     */
    public abstract void roomCtrl(String paramst);

    /** sending data to app
     * @param parames params
     * @return recieve app data
     */
    public abstract String sendAppData(String parames);

    /** sending audio frame data
     * @param audioFrame params
     */
    public abstract void sendAudioFrame(IAudioFrame audioFrame);

    /** sending vieo frame data
     * @param width width
     * @param height height
     * @param length length
     * @param videoFrame videoFrame
     */
    public abstract void sendVideoFrame(int width, int height, int length, IVideoFrame videoFrame);

    /** set ApiObserver
     * @param apiobserver apiobserver
     */
    public abstract void setApiObserver(IApiObserver apiobserver);

    /** set App Observer
     * @param app_observer app_observer
     */
    public abstract void setAppObserver(IAppObserver app_observer);

    /** set App Stauts
     * @param app_stauts app_stauts
     */
    public abstract void setAppStatus(String app_stauts) ;

    /** set AudioObserver
     * @param audioobserver audioobserver
     */
    public abstract void setAudioObserver(IAudioObserver audioobserver);

    /** set NetworkObserver
     * @param networkobserver networkobserver
     */
    public abstract void setNetworkObserver(INetworkObserver networkobserver) ;

    /** Set network change
     * @param network_stauts networkstauts
     */
    public abstract void setNetworkStatus(String network_stauts);

    /** set VideoObserver
     * @param videoobserver videoobserver
     */
    public abstract void setVideoObserver(IVideoObserver videoobserver);

    /** set spearker ctrl
     * @param apath params
     */
    public abstract void speakerCtrl(String apath);

    /** test
     * @param apath params
     */
    public abstract void test(String apath);

    /**
     * Concrete implementation whose Java side holds only a native handle. Each public method is a
     * one-line forward to a private native method named native_ plus the same name, passing
     * nativeRef first.
     */
    public static final class CppProxy extends ChinookApi
    {
        /**
         * Address of the native object, fixed at construction and never zero, given to every
         * native call.
         */
        private final long nativeRef;
        /**
         * Records whether nativeDestroy has run; starts false and is only ever set to true.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private, so no Java code outside this class can create a proxy; a zero handle is
         * rejected with a RuntimeException before the field is set.
         */
        private CppProxy(long nativeRef)
        {
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        /**
         * getAndSet returns the previous flag and sets it in one atomic step, so only the first
         * caller, even among concurrent threads, sees false and frees the native object. Later
         * calls, including the one from finalize, do nothing.
         */
        public void destroy()
        {
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }
        /**
         * Runs when the garbage collector finalizes the proxy, so the native object is freed even
         * if no one called destroy; the guard in destroy prevents a second free.
         */
        public void finalize() throws Throwable
        {
            destroy();
            super.finalize();
        }

        public void InitCoreSdk(SdkVendor type, String params)
        {
            native_InitCoreSdk(this.nativeRef, type, params);
        }

        public void ReleaseCore(SdkVendor type)
        {
            native_ReleaseCore(this.nativeRef, type);
        }

        public void cameraCtrl(String params)
        {
            native_cameraCtrl(this.nativeRef, params);
        }

        public void enterClassroom(String room_id)
        {
            native_enterClassroom(this.nativeRef, room_id);
        }

        public void exitClassroom()
        {
            native_exitClassroom(this.nativeRef);
        }

        public void micCtrl(String path)
        {
            native_micCtrl(this.nativeRef, path);
        }

        public void roomCtrl(String paramst)
        {
            native_roomCtrl(this.nativeRef, paramst);
        }

        /**
         * The only forwarding method that returns a value: the string produced by the native call
         * is handed back to the caller unchanged.
         */
        public String sendAppData(String parames)
        {
            return native_sendAppData(this.nativeRef, parames);
        }

        public void sendAudioFrame(IAudioFrame parames)
        {
            native_sendAudioFrame(this.nativeRef, parames);
        }

        /**
         * width, height and length are forwarded without any check here, so nothing on the Java
         * side confirms that they match the frame.
         */
        public void sendVideoFrame(int width, int height, int length, IVideoFrame parames)
        {
            native_sendVideoFrame(this.nativeRef, width, height, length, parames);
        }

        /**
         * Observer setters hand the Java object straight to native code; the proxy keeps no Java
         * reference to it.
         */
        public void setApiObserver(IApiObserver apiobserver)
        {
            native_setApiObserver(this.nativeRef, apiobserver);
        }

        public void setAppObserver(IAppObserver app_observer)
        {
            native_setAppObserver(this.nativeRef, app_observer);
        }

        public void setAppStatus(String app_stauts)
        {
            native_setAppStatus(this.nativeRef, app_stauts);
        }

        public void setAudioObserver(IAudioObserver audioobserver)
        {
            native_setAudioObserver(this.nativeRef, audioobserver);
        }

        public void setNetworkObserver(INetworkObserver networkobserver)
        {
            native_setNetworkObserver(this.nativeRef, networkobserver);
        }

        public void setNetworkStatus(String network_stauts)
        {
            native_setNetworkStatus(this.nativeRef, network_stauts);
        }

        public void setVideoObserver(IVideoObserver videoobserver)
        {
            native_setVideoObserver(this.nativeRef, videoobserver);
        }

        public void speakerCtrl(String apath)
        {
            native_speakerCtrl(this.nativeRef, apath);
        }

        public void test(String apath)
        {
            native_test(this.nativeRef, apath);
        }

        /**
         * Implemented in native code. Every one except nativeDestroy is called from exactly one
         * public forwarding method above, with nativeRef as its first argument.
         */
        private native void nativeDestroy(long nativeRef);
        private native void native_InitCoreSdk(long _nativeRef, SdkVendor type, String params);
        private native void native_ReleaseCore(long _nativeRef, SdkVendor type);
        private native void native_cameraCtrl(long _nativeRef, String params);
        private native void native_enterClassroom(long _nativeRef, String room_id);
        private native void native_exitClassroom(long _nativeRef);
        private native void native_micCtrl(long _nativeRef, String path);
        private native void native_roomCtrl(long _nativeRef, String paramst);
        private native String native_sendAppData(long _nativeRef, String parames);
        private native void native_sendAudioFrame(long _nativeRef, IAudioFrame parames);
        private native void native_sendVideoFrame(long _nativeRef, int width, int height, int length, IVideoFrame parames);
        private native void native_setApiObserver(long _nativeRef, IApiObserver apiobserver);
        private native void native_setAppObserver(long _nativeRef, IAppObserver app_observer);
        private native void native_setAppStatus(long _nativeRef, String app_stauts);
        private native void native_setAudioObserver(long _nativeRef, IAudioObserver audioobserver);
        private native void native_setNetworkObserver(long _nativeRef, INetworkObserver networkobserver);
        private native void native_setNetworkStatus(long _nativeRef, String network_stauts);
        private native void native_setVideoObserver(long _nativeRef, IVideoObserver videoobserver);
        private native void native_speakerCtrl(long _nativeRef, String apath);
        private native void native_test(long _nativeRef, String apath);
    }
}
