package com.vellaLix;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceView;

import com.calberix.VideoBuffer;
import com.calberix.CyvonexCamera;

import org.vkrtc.SurfaceViewRenderer;

/**
 * Java front of the native engine. It owns the camera, feeds its frames into native code, and
 * forwards each API call to the matching native method together with mNativeHandle.
 */
public class RtcEngineImpl extends RtcEngine {
    private static final String TAG = "RtcEngineImpl";

    private CyvonexCamera mCamera;//camera
    private long mNativeHandle = 0;//native指针句柄，用于和引擎交互的地址句柄
    private RtcEngineEnum.CHANNEL_PROFILE_TYPE mChannelProfile;
    private int mProfile = 0;//分辨率的类型
    /**
     * Tracks whether enableVideo or disableVideo ran last. It starts false and guards both calls
     * and startPreview.
     */
    private boolean mEnableVideo;
    /**
     * Mirrors the last muted value given to muteLocalVideoStream and is read on every camera
     * frame.
     */
    private boolean muteLocalVideoStream;
    public static Context mContext;

    static {
        // The library loads when the class is first initialised, before any native method can run.
        // If it is missing, class initialisation fails and no engine can be built.
        System.loadLibrary("VipkRtcEngine");
    }

    public RtcEngineImpl(String accountCenterId, Context context, RtcEngineEnum.SRV_LINE_TYPE svrLineType, int countryCode) {
        Log.e(TAG, RtcEngineEnum.VERSION + "");
        // Every native method below receives this handle as its last argument. It stays 0 until
        // nativeInit returns. The context reaches native code before mContext is assigned.
        mNativeHandle = nativeInit(accountCenterId,context,svrLineType.ordinal(), countryCode);
        // mContext is static, so each new engine overwrites it for all instances. It holds the
        // context of the most recently built engine.
        mContext = context;
        // The callback is an inner class. It reads mNativeHandle and muteLocalVideoStream from
        // this instance each time a frame arrives.
        mCamera = new CyvonexCamera(context, new CyvonexCamera.Callback() {
            @Override
            public void onFirstFrameAvailable() {
            }

            @Override
            public void onCameraData(VideoBuffer videoBuffer) {
                // This runs for every captured frame and reads the field at that moment. When
                // muted, frames are dropped here in Java and never reach the native engine.
                long handle = mNativeHandle;
                if(!muteLocalVideoStream && handle != 0){
                    nativePutYuvData(videoBuffer,handle);
                }
            }

            @Override
            public void onCameraClosed() {

            }

            @Override
            public void onCameraError(String errorString) {
            }
        });
    }

    /**
     * Static factory, so a renderer view can be created without an engine instance or native
     * handle.
     */
    public static SurfaceView createRendererViewImpl(final Context context) {
        return new SurfaceViewRenderer(context);
    }

    public void Destory() {
        // Capture is stopped first, then the handle is cleared before it is freed.
        if (null != mCamera) {
            mCamera.stopCapture();
            mCamera = null;
        }
        long handle = mNativeHandle;
        mNativeHandle = 0;
        if (handle != 0) {
            nativeUnInit(handle);
        }
    }

    /**
     * Adjust the playback volume of all remote audio streams.<br/>
     * SDK默认adjustVolume=100 计算方法是 pcm data * adjustVolume / 100
     *
     * @param volume Sets the playback volume. The range is from 0 to 400. 0 means mute, 100 means original volume, 400 means
     * amplifying the original volume by three times.
     */
    @Override
    public int adjustAudioMixingVolume(int volume) {
        // The volume is passed through unchecked. The 0 to 400 range is not enforced in Java.
        return nativeAdjustAudioMixingVolume(volume, mNativeHandle);
    }

    /**
     * stop capture 麦克风，完全不采集
     */

    public int disableAudio() {
        return nativeDisableAudio(mNativeHandle);
    }

    /**
     * disable camera
     */
    @Override
    public int disableVideo() {
        // mEnableVideo starts false, so calling disableVideo before any enableVideo returns 0
        // without reaching native code. Repeated disables are also no-ops.
        if (!mEnableVideo)
            return 0;
        mEnableVideo = false;
        return nativeDisableVideo(mNativeHandle);
    }

    /**
     * Enables the AEC mode. By default, the SDK uses AECM<br/>
     * Just use this to turn on the aec mode(AEC is by default set on most phones).
     * You can open this mode with the aec mode of AECM and AEC, the default is AEC,
     * has higher CPU consumption, and the vice is the vices, not aec.
     *
     * @param enabled 是否开启aec，默认开启
     * @param mode    aec模式 0:关闭 1：aecm 2:aec
     */
    @Override
    public int enableAECMode(boolean enabled, int mode) {
        // The mode is passed through unchecked against the 0 to 2 values listed above.
        return nativeEnableAECMode(enabled, mode, mNativeHandle);
    }

    /**
     * Enables/Disables the audio module.<br/>
     * The audio module is enabled by default. After calling disableAudio, the endpoint of stopping capturing
     * speaker and microphone will be connected.
     * This method affects the internal engine.
     *
     * @return 0: Success.
     * <0: Failure.
     */

    public int enableAudio() {
        return nativeEnableAudio(mNativeHandle);
    }

    /**
     * 采集到的data是否回调
     *
     * @param enabled enable or disable
     */
    @Override
    public void enableAudioLocalPcm(boolean enabled) {
        // The native return value is discarded.
        nativeEnableAudioLocalPcm(enabled, mNativeHandle);
    }

    /**
     * Enables/Disables the local video.<br/>
     * 打开或者关闭本地视频显示，关闭后音视频通道不受影响仍接受音视频数据，本地视频不显示
     *
     * @param enabled Determines whether to enable the local video.
     */
    @Override
    public int enableLocalVideo(boolean enabled) {
        return nativeEnableLocalVideo(enabled, mNativeHandle);

    }

    /**
     * Enables/Disables the local and internal network noise suppression<br/>
     * In addition to the input, it is also necessary to process noise separately for data from remote users and simple mixing.
     * This process is turned off by default and used after calling this method.
     * At the same time, ns is also added to the mixed stream processing in the first version.
     *
     * @param enabled     determines whether to enable the local and internal network noise suppression
     * @param modeLevel   noise suppression level: 0:veryLow 1:Low 2:Mod 3:High.
     */
    @Override
    public int enableNSMode(boolean enabled, int modeLevel) {
        // The level is passed through unchecked against the 0 to 3 values listed above.
        return nativeEnableNSMode(enabled, modeLevel, mNativeHandle);
    }

    /**
     * Enables the video module.<br/>
     * please turn on the architecture of this module, similar to the disableAudio function, check the demo
     * Enables the capturing and video-rendering module. This method affects the internal engine and can be called
     * after calling joinChannel to take effect.
     * You can only link, no data collection and encoding.
     * In business, practice sort of wildcard, open openVideo and try not to disable again.
     *
     * @return 0: Success.
     * <0: Failure.
     */
    @Override
    public int enableVideo() {
        // Repeated enable calls return 0 without calling into native code again, so the native
        // enable runs once per disabled-to-enabled change.
        if (mEnableVideo)
            return 0;

        // The flag is set before the native call and kept whatever that call returns. startPreview
        // relies on it.
        mEnableVideo = true;
        return nativeEnableVideo(mNativeHandle);
    }

    /**
     * get which mode of AEC you are using now.
     *
     * @return aec mode
     */
    @Override
    public String getAECProcessMode() {
        return nativeGetAECProcessMode(mNativeHandle);
    }

    @Override
    public int getAudioMixingDuration() {
        return nativeGetAudioMixingDuration(mNativeHandle);
    }

    @Override
    public int getEffectsVolume() {
        return nativeGetEffectsVolume(mNativeHandle);
    }

    public int getMicVolume() {
        return nativeGetMicVolume(mNativeHandle);
    }

    /**
     * get which mode of NS you are using now.
     *
     * @return ns mode
     */
    @Override
    public String getNSProcessMode() {
        return nativeGetNSProcessMode(mNativeHandle);
    }

    /**
     * get the version of engine.
     *
     * @return the version of engine.
     */
    @Override
    public String getVersionName() {
        // The version query takes no handle and does not depend on nativeInit having run.
        return nativeGetVersion();
    }

    /**
     * Allows a user to join a channel.
     * Users in the same channel can talk to each other, and multiple users in the same channel can start a group chat.<br/>
     * More developers focus mainly on it. Call this method and call back onJoinChannelSuccess, and you have enter the channel.
     * ps：it might be pull failure in various reasons
     *
     * @param channelId The unique channel name for the session.
     * @param key       The channel_key needed when enableEncryption<br/>
     *                  This is system environment "env" - "staging", "prod", "uat"
     * @param info      The additional information about the channel. This information can be accessed by the app developer.
     *                  相当于透传消息，给access加的参数，在业务层自定义
     * @param uid       The unique user ID for the user. The value must be unique.
     */
    @Override
    public void joinChannel(String channelId, String key, String info, String uid) {
        // The native return value is discarded, so a failure shows up only through later
        // callbacks.
        nativeJoinChannel(channelId, key, info, uid, mNativeHandle);
    }

    /**
     * Allows a user to leave a channel, such as hanging up or exiting the call.
     * After the joinChannel call, this method call is asynchronous.
     * After this method call returns, the SDK is still in the channel. The app should still consider that it is in the call
     * until the IRtcEngineEventHandler::onLeaveChannel callback is received.
     */
    @Override
    public void leaveChannel() {
        // The native return value is discarded.
        nativeLeaveChannel(mNativeHandle);
    }

    /**
     * Stops/Resumes sending local audio streams.<br/>
     * A successful muteLocalAudioStream method call triggers the onUserMuteAudio callback (when mute is true)
     * or onUserUnmuteAudio (when mute is false) on the remote client
     *
     * @param mute      Sets whether to stop sending local audio streams.
     *                  - true: Stop sending local audio streams.
     *                  - false: Continue sending local audio streams (default).
     * @param recursion
     * @return 0: Success.
     * <0: Failure.
     */
    @Override
    public int muteLocalAudioStream(boolean mute, boolean recursion) {
        return nativeMuteLocalAudioStream(mute, recursion, mNativeHandle);
    }

    /**
     * Stops/Resumes sending the local video stream.<br/>
     * A successful muteLocalVideoStream method call triggers the onUserMuteVideo callback on the remote client.
     * If you call startPreview after the muteLocalVideoStream method, the SDK continues to capture local video data.<br/>
     * 和closeVideo的区别是，关闭视频，采集编码，发送本地stream全在后台。相当于不停推流，只是多了两帧黑屏
     * 关闭视频，视频不采集，推静音v流，ui显示自定义，出现在后台
     *
     * @param muted Sets whether to stop sending the local video stream.
     *              - true: Stop sending the local video stream.
     *              - false: (Default) Continue sending the local audio stream.
     * @return 0: Success.
     * <0: Failure.
     */
    @Override
    public int muteLocalVideoStream(boolean muted) {
        // The Java flag is set before the native call, so the camera callback stops forwarding
        // frames whatever the native call returns.
        muteLocalVideoStream = muted;
        return nativeMuteLocalVideoStream(muted, mNativeHandle);
    }

    /**
     * Stops/Resumes receiving the audio stream of a specified user.
     * This method is used to stop/resume receiving the audio stream of a specified user. A successful method call
     * triggers the onUserMuteAudio callback (when mute is true) or onUserUnmuteAudio (when mute is false) on the
     * remote client.
     *
     * @param uid   User ID.
     * @param mute  Sets whether to stop receiving a specified user's audio stream.
     *              - true: Stop receiving the specified user's audio stream.
     *              - false: Continue receiving the specified user's audio stream (default).
     * @param group
     * @return 0: Success.
     * <0: Failure.
     */
    @Override
    public int muteRemoteAudioStream(int uid, int group, boolean mute) {
        // The uid and group are passed through as given.
        return nativeMuteRemoteAudioStream(uid, group, mute, mNativeHandle);
    }

    /**
     * Stops/Resumes receiving a specified user's video stream.
     * This method is used to stop/resume receiving a specified user's video stream. A successful method call triggers
     * the onUserMuteVideo callback on the remote client.
     * You can stop receiving multiple video streams using the corresponding method calls multiple times.
     *
     * @param uid    User ID.
     * @param stream
     * @param mute   Sets whether to stop receiving a specified user's video stream.
     *               - true: Stop receiving the specified user's video stream.
     *               - false: Continue receiving the specified user's video stream (default).
     * @return 0: Success.
     * <0: Failure.
     */
    @Override
    public int muteRemoteVideoStream(int uid, int stream, boolean mute) {
        // The uid and stream are passed through as given.
        return nativeMuteRemoteVideoStream(uid, stream, mute, mNativeHandle);
    }


    /**
     * will pause all play effect files.
     *
     * @return 0: Success.
     * <0: Failure.
     */
    @Override
    public int pauseAllEffects() {
        return nativePauseAllEffects(mNativeHandle);
    }

    @Override
    public int pauseAudio() {
        return nativePauseAudio(mNativeHandle);
    }

    /**
     * Pauses playing and mixing the audio file.
     *
     * @return 0: Success.
     * <0: Failure.
     */
    @Override
    public int pauseAudioMixing() {
        return nativePauseAudioMixing(mNativeHandle);
    }

    /**
     * pause an audio effect file
     *
     * @param soundId ID of the sound effect. Each sound effect file has a unique ID.By default, this parameter is set as empty.
     * @return 1: Success.
     * <0: Failure.
     */
    @Override
    public int pauseEffect(int soundId) {
        return nativePauseEffect(soundId, mNativeHandle);
    }

    @Override
    public int playEffect(final int soundId, final String filePath, int loopCount, double pitch, double pan, double gain, boolean publish) {
        // Every argument is passed through as given. The result is whatever the native side
        // returns.
        return nativePlayEffect(soundId, filePath, loopCount, pitch, pan, gain, publish, mNativeHandle);
    }

    /**
     * Preloads a specified audio effect file into the memory.
     * To ensure smooth communication, limit the size of the audio effect file.
     * You can call this method to preload the audio effect before calling playEffect.
     *
     * @param soundId  ID of the sound effect. Each sound effect file has a unique ID.
     * @param filePath The absolute path of the audio effect file. It does not support online audio effect files.
     * @return 0: Success.
     * <0: Failure.
     */
    @Override
    public int preloadEffect(int soundId, String filePath) {
        return nativePreloadEffect(soundId, filePath, mNativeHandle);
    }

    /**
     * resumes all paused audio effect files.
     *
     * @return 0: Success.
     * <0: Failure.
     */
    @Override
    public int resumeAllEffects() {
        return nativeResumeAllEffects(mNativeHandle);
    }

    @Override
    public int resumeAudio() {
        return nativeResumeAudio(mNativeHandle);
    }

    /**
     * Resumes playing and mixing the audio file.
     * take effect after after the pauseAudioMixing callback.
     */
    @Override
    public int resumeAudioMixing() {
        return nativeResumeAudioMixing(mNativeHandle);
    }

    /**
     * resume an audio effect file.
     *
     * @param soundId ID of the sound effect. Each sound effect file has a unique ID.By default, this parameter is set as empty.
     * @return 1: Success.
     * <0: Failure.
     */
    @Override
    public int resumeEffect(int soundId) {
        return nativeResumeEffect(soundId, mNativeHandle);
    }

    /**
     * Stops/Resumes sending the local audio stream.<br/>
     * The SDK stops recording and playout-processing after calling disableAudio method.\
     * Set if Engine call SDK audiodeviceModule start or stop api ,default as true.
     *
     * @return 0: Success.
     * <0: Failure.
     */
    @Override
    public int setAndroidMicMode(int mode) {
        return nativeSetAndroidMicMode(mode, mNativeHandle);
    }

    @Override
    public void setChannelProfile(RtcEngineEnum.CHANNEL_PROFILE_TYPE profile) {
        // The profile is kept in Java as well as sent to native code by ordinal.
        this.mChannelProfile = profile;
        // The native side receives the enum's ordinal, so reordering or inserting constants in
        // CHANNEL_PROFILE_TYPE changes the value sent.
        nativeSetChannelProfile(profile.ordinal(), mNativeHandle);
    }

    @Override
    public void setClientRole(RtcEngineEnum.CLIENT_ROLE_TYPE role, String authKey) {
        // As with the other enum setters, only the ordinal crosses to native code. The order of
        // the CLIENT_ROLE_TYPE constants is part of the contract.
        nativeSetClientRole(role.ordinal(), authKey, mNativeHandle);
    }

    @Override
    public int setEffectsVolume(double volume) {
        return nativeSetEffectsVolume(volume, mNativeHandle);
    }

    @Override
    public int setMicVolume(int volume) {
        return nativeSetMicVolume(volume, mNativeHandle);
    }

    @Override
    public int setRecordParams(long startTimeStamp, long streamTime, String userId, String recordFilePath) {
        return nativeSetRecordParams(startTimeStamp, streamTime, userId, recordFilePath, mNativeHandle);
    }

    @Override
    public int setRemoteVideoStreamType(String uid, RtcEngineEnum.REMOTE_VIDEO_STREAM_TYPE streamType) {
        int result = 0;
        int intUid = 0;
        try {
            // A null, non-numeric or out-of-int-range uid throws NumberFormatException and leaves
            // intUid at 0, so the native call still goes out with uid 0. For example "42" gives
            // 42, while "abc" and "3000000000" both give 0.
            intUid = Integer.valueOf(uid);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The stream type is sent as its ordinal. The native result is returned unchanged.
        result = nativeSetRemoteVideoStreamType(intUid, streamType.ordinal(), mNativeHandle);
        return result;
    }

    @Override
    public void setRoomType(RtcEngineEnum.VK_ROOM_TYPE roomType) {
        // The ordinal of VK_ROOM_TYPE is sent, so constant order matters.
        nativeSetRoomType(roomType.ordinal(), mNativeHandle);
    }

    @Override
    public void setStageType(RtcEngineEnum.VK_STAGE_TYPE stageType) {
        // The ordinal of VK_STAGE_TYPE is sent, so constant order matters.
        nativeSetStageType(stageType.ordinal(), mNativeHandle);
    }

    /**
     * reset the resolution
     *
     * @param profile 视频分辨率设置p0是标准640x480
     */
    @Override
    public void setVideoProfile(int profile, boolean swapWidthAndHeight) {
        // The profile is cached here because startPreview passes it to the camera. A change made
        // while capture is already running only reaches the camera on the next startPreview.
        mProfile = profile;
        nativeSetVideoProfile(profile, swapWidthAndHeight, mNativeHandle);
    }

    @Override
    public int setVolumeOfEffect(int soundId, double volume) {
        return nativeSetVolumeOfEffect(soundId, volume, mNativeHandle);
    }

    @Override
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        return nativeStartAudioMixing(filePath, loopback, replace, cycle, mNativeHandle);
    }

    /**
     * start mPreview
     */
    @Override
    public void startPreview(int mUid) {
        // Capture starts only after enableVideo has set mEnableVideo. It uses the profile from the
        // last setVideoProfile call, or 0 if that was never called.
        if (mEnableVideo && null != mCamera) {
            mCamera.startCapture(mProfile);
        }
    }

    @Override
    public int stopAllEffects() {
        return nativeStopAllEffects(mNativeHandle);
    }

    @Override
    public int stopAudioMixing() {
        return nativeStopAudioMixing(mNativeHandle);
    }

    /**
     * stop playing an audio effect file
     *
     * @param soundId ID of the sound effect. Each sound effect file has a unique ID.By default, this parameter is set as empty.
     * @return 1: Success.
     * <0: Failure.
     */
    @Override
    public int stopEffect(int soundId) {
        return nativeStopEffect(soundId, mNativeHandle);
    }

    /**
     * stop mPreview
     */
    @Override
    public void stopPreview() {
        // There is no mEnableVideo check here, so capture can be stopped even after disableVideo
        // has cleared the flag.
        if (null != mCamera) {
            mCamera.stopCapture();
        }
    }

    /**
     * switch Camera
     *
     * @return the camera's result, or -1 when there is no camera
     */
    @Override
    public int switchCamera() {
        // Returns the camera's own result, or -1 if mCamera is null.
        if (null != mCamera) {
            return mCamera.switchCamera();
        }
        return -1;
    }

    /**
     * unload an audio effect file from memory
     *
     * @param soundId ID of the sound effect. Each sound effect file has a unique ID.By default, this parameter is set as empty.
     * @return 1: Success.
     * <0: Failure.
     */
    @Override
    public int unloadEffect(int soundId) {
        return nativeUnloadEffect(soundId, mNativeHandle);
    }

    @Override
    public int muteLocalAudioStream(boolean mute) {
        // The single-argument overload always passes recursion as true.
        return nativeMuteLocalAudioStream(mute, true, mNativeHandle);
    }

    /**
     * All native entry points are static. The engine instance is identified only by the handle
     * argument, which comes last except in nativeInit and nativeGetVersion.
     */
    private static native long nativeInit(String accountCenterId, Context context, int lineType, int countryCode);
    private static native int nativeUnInit(long handle);
    private static native int nativeAdjustAudioMixingVolume(int volume, long handle);
    private static native int nativeDisableAudio(long handle);
    private static native int nativeDisableVideo(long handle);
    private static native int nativeEnableAECMode(boolean enabled, int mode, long handle);
    private static native int nativeEnableAudio(long handle);
    private static native int nativeEnableAudioLocalPcm(boolean enabled, long handle);
    private static native int nativeEnableLocalVideo(boolean enabled, long handle);
    private static native int nativeEnableNSMode(boolean enabled, int modeLevel, long handle);
    private static native int nativeEnableVideo(long handle);
    private static native String nativeGetAECProcessMode(long handle);
    private static native int nativeGetAudioMixingDuration(long handle);
    private static native int nativeGetEffectsVolume(long handle);
    private static native int nativeGetMicVolume(long handle);
    private static native String nativeGetNSProcessMode(long handle);
    private static native String nativeGetVersion();
    private static native int nativeJoinChannel(String channelId, String key, String info, String uid, long handle);
    private static native int nativeLeaveChannel(long handle);
    /**
     * Both muteLocalAudioStream overloads end up here. The recursion flag is passed through as
     * given.
     */
    private static native int nativeMuteLocalAudioStream(boolean muted, boolean recursion, long handle);
    private static native int nativeMuteLocalVideoStream(boolean muted, long handle);
    private static native int nativeMuteRemoteAudioStream(int uid, int group, boolean mute, long handle);
    private static native int nativeMuteRemoteVideoStream(int uid, int stream, boolean mute, long handle);
    private static native int nativePauseAllEffects(long handle);
    private static native int nativePauseAudio(long handle);
    private static native int nativePauseAudioMixing(long handle);
    private static native int nativePauseEffect(int soundId, long handle);
    private static native int nativePlayEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish, long handle);
    private static native int nativePreloadEffect(int soundId, String filePath, long handle);
    /**
     * Receives each camera frame together with the handle.
     */
    private static native int nativePutYuvData(VideoBuffer videoBufferTexture, long handle);
    private static native int nativeResumeAllEffects(long handle);
    private static native int nativeResumeAudio(long handle);
    private static native int nativeResumeAudioMixing(long handle);
    private static native int nativeResumeEffect(int soundId, long handle);
    private static native int nativeSetAndroidMicMode(int mode, long handle);
    private static native int nativeSetChannelProfile(int profile, long handle);
    private static native int nativeSetClientRole(int role, String authKey, long handle);
    private static native int nativeSetEffectsVolume(double volume, long handle);
    private static native int nativeSetMicVolume(int volume, long handle);
    private static native int nativeSetRecordParams(long startTimeStamp, long streamTime, String userId, String recordFilePath, long handle);
    private static native int nativeSetRemoteVideoStreamType(int uid, int streamType, long handle);
    private static native int nativeSetRoomType(int room, long handle);
    private static native int nativeSetStageType(int stage, long handle);
    private static native int nativeSetVideoProfile(int profile, boolean swapWidthAndHeight, long handle);
    private static native int nativeSetVolumeOfEffect(int soundId, double volume, long handle);
    private static native int nativeStartAudioMixing(String filePath, boolean loopback, boolean replace, int cycle, long handle);
    private static native int nativeStopAllEffects(long handle);
    private static native int nativeStopAudioMixing(long handle);
    private static native int nativeStopEffect(int soundId, long handle);
    private static native int nativeUnloadEffect(int soundId, long handle);
}
