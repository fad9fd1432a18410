package com.cyvonex.seminole;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Engine API. Static native methods work without an engine. The instance methods go through the
 * native handle of the CppProxy that createEngine returns.
 */
public abstract class SeminoleApi {
    /**
     * Create an engine.
     *
     * @param vendorType   app type
     * @param classType    class type
     * @param logger       logger output callback
     * @param protocalplug event looper
     * @return instance: handler
     */
    public static native SeminoleApi createEngine(
            AppType vendorType,
            ClassroomType classType,
            ISLogger logger,
            ISEventLooper protocalplug);

    /**
     * Destroy the engine.
     *
     * @return true/false
     */
    public abstract boolean destroyEngine();

    /**
     * Destroy all.
     *
     * @return true/false
     */
    public abstract boolean destroyAll();

    /**
     * Initialize Classroom.
     *
     * @param accessToken access_token
     * @return true/false
     */
    public abstract boolean initClassroom(String accessToken);

    /**
     * Enter a classroom by accessToken.
     *
     * @param accessToken access_token
     * @return true/false
     */
    public abstract boolean enterClassroom(String accessToken);

    /**
     * Start Classroom.
     *
     * @param accessToken access_token
     * @return true/false
     */
    public abstract boolean startClassroom(String accessToken);

    /**
     * Exit a classroom.
     *
     * @return true/false
     */
    public abstract boolean exitClassroom();

    /**
     * Set access Token
     *
     * @param accessToken access_token
     * @return true/false
     */
    public abstract boolean setAccessToken(String accessToken);

    /**
     * Set Test entry.
     *
     * @param testParams test params
     */
    public abstract void testEntry(String testParams);

    /**
     * Set signal Observer.
     *
     * @param observer Callback interface Object
     */
    public abstract void setSignalObserver(ISSignalObserver observer);

    /**
     * Set Video Observer.
     *
     * @param observer Callback interface Object
     */
    public abstract void setVideoObserver(ISVideoObserver observer);

    /**
     * Set audio Observer.
     *
     * @param observer Callback interface Object
     */
    public abstract void setAudioObserver(ISAudioObserver observer);

    /**
     * Set API Observer.
     *
     * @param observer Callback interface Object
     */
    public abstract void setApiObserver(ISApiObserver observer);

    /**
     * Set Network Observer.
     *
     * @param observer Callback interface Object
     */
    public abstract void setNetworkObserver(ISNetworkObserver observer);

    /**
     * @param level   The log level
     * @param channel The log channel
     */
    public abstract void setLogLevel(int level, String channel);

    /**
     * @param wbc VideoFrame
     */
    public abstract void sendVideoFrame(
            int lvl,
            int rank,
            int videoType,
            ISVideoFrame wbc);

    /**
     * @param frame AudioFrame
     */
    public abstract void sendAudioFrame(ISAudioFrame frame);

    /**
     * Set engine mode.
     *
     * @param mode To set core mode
     */
    public static native void setSdkMode(SdkMode mode);

    /**
     * This and the static setters below take no engine handle. Each passes its flag to native code
     * as given.
     */
    public static native void setPollRequest(boolean always);

    public static native void setFaceEngineMode(boolean onoff);

    public static native void setQOEMode(boolean onoff);

    public static native void setSpeakerMediaMode(boolean onoff);

    /**
     * @param onoff On or off camera
     */
    public abstract void cameraCtrl(String onoff);

    /**
     * Do external control.
     *
     * @param commond External commond
     */
    public abstract void externalCtrl(String commond);

    /**
     * Do Mic control.
     *
     * @param onoff On or off
     */
    public abstract void micCtrl(String onoff);

    /**
     * Do Room control.
     *
     * @param commond Room commond
     */
    public abstract void roomCtrl(String commond);

    /**
     * Do Speaker control.
     *
     * @param commond speaker commond
     */
    public abstract void speakerCtrl(String commond);

    /**
     * Do application status set.
     *
     * @param status status
     */
    public abstract void setAppStatus(String status);

    /**
     * Do network status set.
     *
     * @param status status
     */
    public abstract void setNetworkStatus(String status);

    /**
     * Do stats data.
     *
     * @param stats stats
     */
    public abstract void setQoeEvent(String stats);

    /**
     * Do class infomation.
     *
     * @param classinfo class info
     */
    public abstract void setClassInformation(String classinfo);

    /**
     * Do message send.
     *
     * @param message message
     */
    public abstract void sendSignalMsg(String message);

    /**
     * Get signal instance.
     *
     * @return SignalApi
     */
    public abstract SignalApi getSinalInstance();

    /**
     * Set the Host Address
     *
     * @param address the address
     * @return true on success, otherwise false
     */
    public abstract boolean setHostAddress(String address);

    /**
     * Set the proxy
     *
     * @param opened whether the proxy is used
     * @param host   the proxy host
     * @param port   the proxy port
     */
    public abstract void setProxy(boolean opened, String host, int port);

    /**
     * get the SDK Version
     *
     * @return the SDK Version
     */
    public static native String getVersion();

    /**
     * get environment parameter.
     *
     * @return Environmental parameter information
     */
    public static native String getEnvParams(ConfigParams type);

    /**
     * set environment parameter.
     *
     * @param type   ConfigParams
     * @param params params
     */
    public static native void setEnvParams(ConfigParams type, String params);

    /**
     * set debug level.
     *
     * @param lvl debug level
     */
    public static native void setDebug(int lvl);

    /**
     * Owns one native engine through nativeRef. Every override adds nativeRef in front of its
     * arguments and returns the native result directly, with no checks or state kept in Java.
     */
    public static final class CppProxy extends SeminoleApi {
        private final long nativeRef;
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        private CppProxy(long nativeRef) {
            // A zero handle is rejected with a RuntimeException, so no proxy exists without a
            // native object behind it.
            if (nativeRef == 0) throw new RuntimeException("nativeRef is zero");
            this.nativeRef = nativeRef;
        }

        private native void nativeDestroy(long nativeRef);

        public void destroy() {
            // getAndSet(true) returns the previous value, so only the first caller gets false and
            // calls nativeDestroy. A repeated destroy, or a finalize after destroy, does nothing.
            boolean destroyed = this.destroyed.getAndSet(true);
            if (!destroyed) nativeDestroy(this.nativeRef);
        }

        @Override
        public void finalize() throws Throwable {
            // Releases the native object if the proxy is collected without an explicit destroy.
            // The destroyed flag keeps this from releasing it twice.
            destroy();
            super.finalize();
        }

        @Override
        public void cameraCtrl(String onoff) {
            native_cameraCtrl(this.nativeRef, onoff);
        }

        private native void native_cameraCtrl(long _nativeRef, String onoff);

        @Override
        public boolean destroyAll() {
            // destroyAll and destroyEngine are plain native calls. They leave the destroyed flag
            // unchanged, so they are separate from destroy() and nativeDestroy.
            return native_destroyAll(this.nativeRef);
        }

        private native boolean native_destroyAll(long _nativeRef);

        @Override
        public boolean destroyEngine() {
            return native_destroyEngine(this.nativeRef);
        }

        private native boolean native_destroyEngine(long _nativeRef);

        @Override
        public boolean enterClassroom(String accessToken) {
            // initClassroom, enterClassroom and startClassroom each take the access token again.
            // Each returns the native boolean result unchanged.
            return native_enterClassroom(this.nativeRef, accessToken);
        }

        private native boolean native_enterClassroom(long _nativeRef, String accessToken);

        @Override
        public boolean exitClassroom() {
            return native_exitClassroom(this.nativeRef);
        }

        private native boolean native_exitClassroom(long _nativeRef);

        @Override
        public void externalCtrl(String commond) {
            native_externalCtrl(this.nativeRef, commond);
        }

        private native void native_externalCtrl(long _nativeRef, String commond);

        @Override
        public SignalApi getSinalInstance() {
            // The returned SignalApi is created by native code. This proxy keeps no reference to
            // it and does not destroy it.
            return native_getSinalInstance(this.nativeRef);
        }

        private native SignalApi native_getSinalInstance(long _nativeRef);

        @Override
        public boolean initClassroom(String accessToken) {
            return native_initClassroom(this.nativeRef, accessToken);
        }

        private native boolean native_initClassroom(long _nativeRef, String accessToken);

        @Override
        public void micCtrl(String onoff) {
            native_micCtrl(this.nativeRef, onoff);
        }

        private native void native_micCtrl(long _nativeRef, String onoff);

        @Override
        public void roomCtrl(String commond) {
            native_roomCtrl(this.nativeRef, commond);
        }

        private native void native_roomCtrl(long _nativeRef, String commond);

        @Override
        public void sendAudioFrame(ISAudioFrame frame) {
            native_sendAudioFrame(this.nativeRef, frame);
        }

        private native void native_sendAudioFrame(long _nativeRef, ISAudioFrame frame);

        @Override
        public void sendSignalMsg(String message) {
            native_sendSignalMsg(this.nativeRef, message);
        }

        private native void native_sendSignalMsg(long _nativeRef, String message);

        @Override
        public void sendVideoFrame(int lvl, int rank, int videoType, ISVideoFrame wbc) {
            // lvl, rank and videoType are forwarded with the frame in this order, with no range
            // check in Java.
            native_sendVideoFrame(this.nativeRef, lvl, rank, videoType, wbc);
        }

        private native void native_sendVideoFrame(long _nativeRef, int lvl, int rank, int videoType, ISVideoFrame wbc);

        @Override
        public boolean setAccessToken(String accessToken) {
            // The token is forwarded as given. Null or empty values are not filtered here.
            return native_setAccessToken(this.nativeRef, accessToken);
        }

        private native boolean native_setAccessToken(long _nativeRef, String accessToken);

        @Override
        public void setApiObserver(ISApiObserver observer) {
            // The observer goes straight to native code. This proxy holds no Java field for it,
            // and the same applies to the other observer setters.
            native_setApiObserver(this.nativeRef, observer);
        }

        private native void native_setApiObserver(long _nativeRef, ISApiObserver observer);

        @Override
        public void setAppStatus(String status) {
            native_setAppStatus(this.nativeRef, status);
        }

        private native void native_setAppStatus(long _nativeRef, String status);

        @Override
        public void setAudioObserver(ISAudioObserver observer) {
            native_setAudioObserver(this.nativeRef, observer);
        }

        private native void native_setAudioObserver(long _nativeRef, ISAudioObserver observer);

        @Override
        public void setClassInformation(String classinfo) {
            native_setClassInformation(this.nativeRef, classinfo);
        }

        private native void native_setClassInformation(long _nativeRef, String classinfo);

        @Override
        public boolean setHostAddress(String address) {
            // Returns the native result unchanged. The address string is not parsed or checked
            // here.
            return native_setHostAddress(this.nativeRef, address);
        }

        private native boolean native_setHostAddress(long _nativeRef, String address);

        @Override
        public void setLogLevel(int level, String channel) {
            // The level is forwarded without a range check. The channel string may be null.
            native_setLogLevel(this.nativeRef, level, channel);
        }

        private native void native_setLogLevel(long _nativeRef, int level, String channel);

        @Override
        public void setNetworkObserver(ISNetworkObserver observer) {
            native_setNetworkObserver(this.nativeRef, observer);
        }

        private native void native_setNetworkObserver(long _nativeRef, ISNetworkObserver observer);

        @Override
        public void setNetworkStatus(String status) {
            native_setNetworkStatus(this.nativeRef, status);
        }

        private native void native_setNetworkStatus(long _nativeRef, String status);

        @Override
        public void setProxy(boolean opened, String host, int port) {
            // Forwarded as given. A port outside 0 to 65535, or a null host, is not rejected in
            // Java.
            native_setProxy(this.nativeRef, opened, host, port);
        }

        private native void native_setProxy(long _nativeRef, boolean opened, String host, int port);

        @Override
        public void setQoeEvent(String stats) {
            // Stats text is passed through unchanged. Its format is decided on the native side.
            native_setQoeEvent(this.nativeRef, stats);
        }

        private native void native_setQoeEvent(long _nativeRef, String stats);

        @Override
        public void setSignalObserver(ISSignalObserver observer) {
            // Passing a Java subclass or an ISSignalObserver.CppProxy are both accepted. Native
            // code receives the object itself.
            native_setSignalObserver(this.nativeRef, observer);
        }

        private native void native_setSignalObserver(long _nativeRef, ISSignalObserver observer);

        @Override
        public void setVideoObserver(ISVideoObserver observer) {
            native_setVideoObserver(this.nativeRef, observer);
        }

        private native void native_setVideoObserver(long _nativeRef, ISVideoObserver observer);

        @Override
        public void speakerCtrl(String commond) {
            native_speakerCtrl(this.nativeRef, commond);
        }

        private native void native_speakerCtrl(long _nativeRef, String commond);

        @Override
        public boolean startClassroom(String accessToken) {
            return native_startClassroom(this.nativeRef, accessToken);
        }

        private native boolean native_startClassroom(long _nativeRef, String accessToken);

        @Override
        public void testEntry(String testParams) {
            // The test parameter string is forwarded as is.
            native_testEntry(this.nativeRef, testParams);
        }

        private native void native_testEntry(long _nativeRef, String testParams);
    }
}
