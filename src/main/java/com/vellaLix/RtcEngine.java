package com.vellaLix;

import android.content.Context;
import android.view.SurfaceView;

public abstract class RtcEngine {
    public static final int STREAM_ALL = -1;

    public static final int UID_ALL = -1;

    /**
     * One shared engine. create and destroy are both synchronized on the class, so they cannot
     * interleave.
     */
    private static RtcEngineImpl mInstance = null;

    /**
     * Returns null for a null context without touching the listener. While an engine exists, later
     * calls return it and ignore every argument, including a new event handler.
     */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler eventHandler, RtcEngineEnum.SRV_LINE_TYPE line, int videoProfile) {
        if(null == context){
            return null;
        }

        if(mInstance == null){
            // Set first so the handler is in place before the engine exists. RtcEngineEventHandler
            // dereferences it without a null check.
            RtcEngineEventHandler.setListener(eventHandler);
            mInstance = new RtcEngineImpl(appId, context, line, videoProfile);
        }
        return mInstance;
    }

    /**
     * Not synchronized and does not read mInstance, so it behaves the same before or after create.
     */
    public static SurfaceView createRendererView(Context context) {
        return RtcEngineImpl.createRendererViewImpl(context);
    }

    /**
     * With no engine this does nothing. The listener set in create stays in place until the next
     * create replaces it.
     */
    public static synchronized void destroy(){
        if(null != mInstance){
            mInstance.Destory();
            // Cleared so the next create builds a fresh engine from its own arguments.
            mInstance = null;
            System.gc();
        }
    }

    /** gets the sdk version.
     *
     * @return
     * Version of the current SDK in the string format.
     */
    public abstract String getVersionName();

    public abstract void  setClientRole(RtcEngineEnum.CLIENT_ROLE_TYPE role, String sdkToken);

    /** setChannelProfile.
     */
    public abstract void setChannelProfile(RtcEngineEnum.CHANNEL_PROFILE_TYPE type);

    public abstract void setVideoProfile(int videoProfile,boolean isShortSide);

    /** joinChannel.
     */
    public abstract void joinChannel(String appID, String channelName, String uid, String token);

    public abstract int enableVideo();

    public abstract int disableVideo();

    public abstract int enableLocalVideo(boolean enabled);

    public abstract void startPreview(int renderMode);

    public abstract void stopPreview();

    public abstract int switchCamera();

    public abstract void setRoomType(RtcEngineEnum.VK_ROOM_TYPE type);

    /** leaveChannel.
     *
     */
    public abstract void leaveChannel();

    /**
     * Overload with an extra isAutoEnable flag. The two-argument-free form is documented below.
     */
    public abstract int muteLocalAudioStream(boolean mute, boolean isAutoEnable);

    /** Stops/Resumes sending the local audio stream.
     * @param mute
     *  -true: Stops sending the local audio stream.
     *  -false: Resumes sending the local audio stream.
     * @return
     * -0: 成功.
     * -< 0: 失败.
     */
    public abstract int muteLocalAudioStream(boolean mute);

    /** Stops/Resumes sending the local video stream.
     * @param mute
     *
     * -true:  Stops sending the local video stream.
     * -false: Sends the local video stream.
     * @return
     * -0: 成功.
     * -< 0: 失败.
     */
    public abstract int muteLocalVideoStream(boolean mute);

    /** Receives/Stops receiving a specified audio stream.
     * @param uid
     *  ID of the specified audio stream sender.
     * @param streamId
     *  ID of the stream.
     * @param mute
     * -true: Stop receiving the specified audio stream.
     * -false: Receive the specified audio stream.
     * @return
     * -0: 成功.
     * -< 0: 失败.
     */
    public abstract int muteRemoteAudioStream(int uid, int streamId, boolean mute);

    /** Receives/Stops receiving a specified video stream.
     * @param uid
     *  ID of the specified video stream sender
     * @param streamId
     *  ID of the stream.
     * @param mute
     * -true:  Stop receiving the specified video stream.
     * -false: Receive the specified video stream.
     * @return
     * -0: 成功.
     * -< 0: 失败.
     */
    public abstract int muteRemoteVideoStream(int uid,int streamId,boolean mute);

    public abstract void setStageType(RtcEngineEnum.VK_STAGE_TYPE type);

    public abstract int startAudioMixing(String filePath, boolean loop, boolean replace, int cycle);

    public abstract int setRemoteVideoStreamType(String uid, RtcEngineEnum.REMOTE_VIDEO_STREAM_TYPE type);

    public abstract int setRecordParams(long mixWidth,long mixHeight,String mixImageUrl,String roomId);

    public abstract int stopAudioMixing();

    public abstract void enableAudioLocalPcm(boolean flag);

    public abstract int pauseAudioMixing();

    public abstract int resumeAudioMixing();

    public abstract int adjustAudioMixingVolume(int volume);

    public abstract int setEffectsVolume(double volume);

    public abstract int setVolumeOfEffect(int soundId, double volume);

    public abstract int playEffect(int soundId, String filePath, int loopCount, double pitch, double pan, double gain, boolean publish);

    public abstract int getEffectsVolume();

    public abstract int getAudioMixingDuration();

    public abstract int stopEffect(int soundId);

    public abstract int stopAllEffects();

    public abstract int pauseEffect(int sountId);

    public abstract int pauseAudio();

    public abstract int resumeEffect(int soundId);

    public abstract int preloadEffect(int soundId, String filePath);

    public abstract int pauseAllEffects();

    public abstract int resumeAudio();

    public abstract int resumeAllEffects();

    public abstract int unloadEffect(int soundId);

    public abstract int setAndroidMicMode(int mode);

    public abstract int setMicVolume(int volume);

    public abstract int enableNSMode(boolean enableNS, int mode);

    public abstract int enableAECMode(boolean enableAEC, int mode);

    public abstract String getAECProcessMode();

    public abstract String getNSProcessMode();

}
