/*
 * Wraps one TRTCCloud shared instance behind a flat API for entering rooms, local and remote video
 * views, background music, audio effects and custom capture. The constructor or loadLiveKit gets
 * the instance. loadLiveKit sets the encoder, QoS and the event delegate, initKit stores the
 * credentials that joinLiveChannel needs, and leaveLiveChannel and destroyLiveKit tear things
 * down. A map of canvases keyed by user id, with sub streams under a ".SubStream" suffix,
 * remembers fill modes so that views can be started later or restarted. joinedRoom is updated by
 * the delegate's enter and exit callbacks and decides whether remote views start at once. Most
 * methods return -1 or do nothing when no instance is held.
 */
package com.tencent.qcloud.trtckit.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.liteav.basic.module.TXCStatus;
import com.tencent.rtmp.TXLiveBase;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudDef.TRTCAudioEffectParam;
import com.tencent.trtc.TRTCCloudDef.TRTCAudioFrame;
import com.tencent.trtc.TRTCCloudDef.TRTCNetworkQosParam;
import com.tencent.trtc.TRTCCloudDef.TRTCParams;
import com.tencent.trtc.TRTCCloudDef.TRTCQuality;
import com.tencent.trtc.TRTCCloudDef.TRTCVideoEncParam;
import com.tencent.trtc.TRTCCloudDef.TRTCVideoFrame;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds per-instance room and view state, but the TRTC object itself is the SDK's process-wide
 * shared instance, so two wrappers would drive the same engine.
 */
public class VKTCCloudKit {

    static {
        // Runs once, when the class is first initialized and before any instance exists; if the
        // library cannot be found, class loading fails with UnsatisfiedLinkError.
        System.loadLibrary("trtckit");
    }

    public final static int TXEKIT_STATUS_TRTC_ACC_IP = 10001;
    public final static String STATUS_MYSELF_ID = "18446744073709551615";

    private TRTCCloud liveKit;
    private TRTCParams kitParams;
    private Context context;
    private VKTRTCDelegate delegate;
    public VKTRTCAudioDelegate audioDelegate;
    /**
     * Static, so it is shared by all instances; it holds the remaining play count while
     * startAudioMixing loops a track.
     */
    private static int newCycle;
    /**
     * Keyed by user id; remote sub-stream entries use the key userId + ".SubStream", so one user's
     * main and sub canvases can both be stored. Entries are removed by the remove and stop methods
     * and cleared by leaveLiveChannel.
     */
    private HashMap<String, VKCanvas> canvases;
    /**
     * Set by joinLiveChannel and cleared by leaveLiveChannel and destroyLiveKit; leaveLiveChannel
     * uses it to decide whether it must report the exit itself.
     */
    private boolean hasCalledEnterRoom = false;
    /**
     * Taken from initKit; used to skip the local user in the remote-view methods and to find the
     * local canvas in muteLocalVideoStream.
     */
    private String currentUserId;
    /**
     * Created only when setDelegate is called with false; destroyLiveKit quits it.
     */
    private HandlerThread handlerThread;
    /**
     * The same object that was handed to setVideoEncoderParam; dyncAdjustFps edits it in place and
     * resends it, so it is null until loadLiveKit runs.
     */
    private TRTCVideoEncParam initialEncParam;
    /**
     * Remembers a mute choice made before joining, so that joinLiveChannel can apply it just
     * before enterRoom.
     */
    private boolean needAudioOnEnterRoom = true;
    /**
     * Changed only through setJoinedRoom, which the delegate calls from onEnterRoom and
     * onExitRoom; it is not set directly by the join or leave calls.
     */
    private boolean joinedRoom;
    public static void localInit() {
    }

    /**
     * liveKit is always null at this point, so the shared instance is fetched whenever a context
     * is given; with a null context, loadLiveKit must supply one later or its calls will fail.
     */
    public VKTCCloudKit(Context cxt) {
        canvases = new HashMap<>();
        audioDelegate = new VKTRTCAudioDelegate();
        context = cxt;
        // A static SDK setting, so it turns off log compression for the whole process, not just
        // for this wrapper.
        TRTCCloud.setLogCompressEnabled(false);
        if (liveKit == null && cxt != null) {
            liveKit = TRTCCloud.sharedInstance(cxt);
        }
    }

    public static String getVersion() {
        return TXLiveBase.getSDKVersionStr();
    }

    public static void setLogDirPath(String path) {
        TRTCCloud.setLogDirPath(path);
    }

    /**
     * Sets all four static log options in one call; setLogDirPath alone changes only the
     * directory.
     */
    public static void setLogParam(String path, int level, boolean consoleEnabled, boolean compressEnabled) {
        TRTCCloud.setLogDirPath(path);
        TRTCCloud.setConsoleEnabled(consoleEnabled);
        TRTCCloud.setLogLevel(level);
        TRTCCloud.setLogCompressEnabled(compressEnabled);
    }

    public void audioPlayMixing(String path, int loopCount) {
        if (liveKit != null) {
            // The track is played once with the global BGM listener; for repeated play with
            // per-play notification, see startAudioMixing.
            liveKit.playBGM(path, VKTRTCDelegate.getBGMNotify());
        }
    }

    public void changeRemoteStreamOf(String userId, boolean bigStream) {

        if (liveKit == null) return;
        // true selects the big stream for that user and false selects the small one; the small
        // stream exists only if the sender enabled it, for example through the longer loadLiveKit
        // overload.
        liveKit.setRemoteVideoStreamType(userId, bigStream ? TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG
                : TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_SMALL);
    }

    public void destroyLiveKit() {
        if (liveKit == null) return;

        // Listeners are detached first so that no callback reaches this wrapper while the room is
        // being left and the instance destroyed.
        liveKit.setLocalVideoRenderListener(TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_I420, TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_BYTE_BUFFER, null);
        liveKit.setListenerHandler(null);
        liveKit.setListener(null);
        // leaveLiveChannel runs only when the delegate has reported a successful enter; if a join
        // is still pending, exitRoom is not called here.
        if (joinedRoom) {
            leaveLiveChannel();
        }
        // Once this is null, every null-guarded method becomes a no-op until loadLiveKit fetches a
        // new shared instance from the stored context.
        this.liveKit = null;
        TRTCCloud.destroySharedInstance();
        hasCalledEnterRoom = false;
        if (handlerThread != null) {
            handlerThread.quit();
        }
    }

    /**
     * Lowers quality step by step when uplink loss is above 60 or RTT is above 80 ms; it never
     * raises quality again. The frame rate drops first, and the bitrate drops only once the frame
     * rate has reached 8. Each call moves a value a third of the way toward its floor, with a
     * minimum step of 1 for fps and 20 for bitrate.
     */
    public void dyncAdjustFps(int upLostRate, int rttMs) {

        if (upLostRate > 60 || rttMs > 80) {

            //先降低编码帧率，帧率已到下限时再降低码率
            int fps = initialEncParam.videoFps;
            if (fps > 8) {
                // Example: fps 15 gives 15 - 7/3 = 13. At fps 10, integer division gives 0, so the
                // equal branch lowers it by 1 to 9, then to 8.
                int newFps = fps - (fps - 8) / 3;
                if (newFps == fps) {
                    if (newFps > 8) {
                        initialEncParam.videoFps = newFps - 1;
                        liveKit.setVideoEncoderParam(initialEncParam);
                    }
                } else {
                    initialEncParam.videoFps = newFps;
                    liveKit.setVideoEncoderParam(initialEncParam);
                }
            } else {
                int bitrate = initialEncParam.videoBitrate;
                if (bitrate > 50) {
                    // Example: bitrate 200 gives 200 - 150/3 = 150, then 117, 95, and so on. Near
                    // the floor, for example at 52, the step is 0, so the equal branch subtracts
                    // 20 and clamps the result to 50.
                    int newBitrate = bitrate - (bitrate - 50) / 3;
                    if (newBitrate == bitrate) {
                        if (newBitrate > 50) {
                            initialEncParam.videoBitrate = newBitrate - 20 > 50 ? newBitrate - 20 : 50;
                            liveKit.setVideoEncoderParam(initialEncParam);
                        }
                    } else {
                        initialEncParam.videoBitrate = newBitrate;
                        liveKit.setVideoEncoderParam(initialEncParam);
                    }
                }
            }
        }
    }

    /**
     * Returns false only when there is no instance; otherwise it attaches or detaches the shared
     * audioDelegate and returns true.
     */
    public boolean enableAudioCallback(boolean enabled) {
        if (liveKit != null) {
            if (enabled) {
                liveKit.setAudioFrameListener(audioDelegate);
            } else {
                liveKit.setAudioFrameListener(null);
            }
            return true;
        }
        return false;
    }

    public void enableCustomAudioCapture(boolean enable) {
        if (liveKit != null) {
            liveKit.enableCustomAudioCapture(enable);
        }
    }

    public void enableCustomVideoCapture(boolean enable) {

        if (liveKit != null) {
            liveKit.enableCustomVideoCapture(enable);
        }
    }

    public int getMicVolume() {

        return 0;
    }

    public int getSpeakerVolume() {

        return 0;
    }

    /**
     * Finds, by reflection, a method on TXCStatus that takes (String, int) and returns String, and
     * calls it with a null receiver, so it only works if that method is static. The first match in
     * the order that reflection returns is the one used.
     */
    public String getAccessIpAddress() {

        if (liveKit != null) {

            String ipadress = null;
            try {

                Class<?> clazz = TXCStatus.class;
                Method[] declaredMethods = clazz.getDeclaredMethods();

                for (Method method : declaredMethods) {

                    if (method.getParameterCount() != 2) continue;
                    if (method.getReturnType() != String.class) continue;

                    Class<?>[] parameterTypes = method.getParameterTypes();

                    if (parameterTypes.length != 2) continue;
                    if (parameterTypes[0] != String.class) continue;
                    if (parameterTypes[1] != int.class) continue;

                    Log.e("getAccessIpAddress", method.toString());
                    // Any exception, including one from toString when the call returns null, is
                    // caught below; the finally block then returns whatever ipadress holds, which
                    // is null if the call did not complete.
                    ipadress = method.invoke(null, STATUS_MYSELF_ID, VKTCCloudKit.TXEKIT_STATUS_TRTC_ACC_IP).toString();
                    Log.e("getAccessIpAddress", "ipadress in method : " + ipadress);
                    break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                Log.e("getAccessIpAddress", "ipadress : " + ipadress);
                return ipadress;
            }
        }

        return null;
    }

    /**
     * Only stores credentials; nothing is sent to the SDK until joinLiveChannel. The room id given
     * here is overwritten when joining.
     */
    public void initKit(int sdkAppId, String userId, String userSig, String triggerId, String privateMapKey) {
        currentUserId = userId;
        kitParams = new TRTCParams(sdkAppId, userId, userSig, 0, triggerId, privateMapKey);
    }

    /**
     * Returns -1 without touching the SDK unless an instance exists and initKit has supplied a
     * non-empty user id, a non-empty signature and an sdkAppId above 0. A return of 0 means only
     * that enterRoom was requested; joinedRoom becomes true later, when onEnterRoom arrives.
     */
    public int joinLiveChannel(int sceneMode, int roomId, int role) {
        if (liveKit == null
                || kitParams == null || TextUtils.isEmpty(kitParams.userId) || TextUtils.isEmpty(kitParams.userSig) || kitParams.sdkAppId <= 0)
            return -1;
        kitParams.roomId = roomId;
        kitParams.role = role;
        liveKit.callExperimentalAPI("{\"api\":\"enableCustomBeauty\",\"params\":{\"enable\":true}}");
        liveKit.setSystemVolumeType(TRTCCloudDef.TRTCSystemVolumeTypeMedia);
        liveKit.callExperimentalAPI("{\"api\":\"enableAudioAEC\",\"params\":{\"enable\":1}}");
        liveKit.callExperimentalAPI("{\"api\":\"enableAudioAGC\",\"params\":{\"enable\":1}}");
        liveKit.callExperimentalAPI("{\"api\":\"enableAudioANS\",\"params\":{\"enable\":1}}");

        // Anchors start capturing the microphone before entering so audio is ready at once; other
        // roles do not open the microphone here.
        if (role == TRTCCloudDef.TRTCRoleAnchor) {
            liveKit.startLocalAudio();
        }
        // Applies the mute choice recorded by muteLocalAudioStream before the join, for example
        // muted if muteLocalAudioStream(true) was called first.
        liveKit.muteLocalAudio(!needAudioOnEnterRoom);
        liveKit.enterRoom(kitParams, sceneMode);
        hasCalledEnterRoom = true;
        liveKit.setLocalViewMirror(TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_ENABLE);
        // Turns on volume reports every 300 ms; stopMicTest and leaveLiveChannel set it back to 0.
        liveKit.enableAudioVolumeEvaluation(300);
        return 0;
    }

    /**
     * Stops preview, volume reports, microphone and music, and forgets every canvas, so views must
     * be set up again after rejoining.
     */
    public int leaveLiveChannel() {
        if (liveKit == null) return -1;
        liveKit.stopLocalPreview();
        liveKit.enableAudioVolumeEvaluation(0);
        liveKit.stopLocalAudio();
        liveKit.stopBGM();
        canvases.clear();
        liveKit.exitRoom();
        // If enterRoom was never called, the delegate is told directly with reason -1, so
        // listeners still get an exit event and its override clears joinedRoom.
        if (!hasCalledEnterRoom) {
            if (delegate != null) {
                delegate.onExitRoom(-1);
            }
        }
        hasCalledEnterRoom = false;
        return 0;
    }

    /**
     * Needs a non-null instance after the first step, so the wrapper must have been built with a
     * context. The delegate is installed before the encoder and QoS settings. Parameters are
     * stored by position: minBitrate goes to videoResolutionMode, useAdjustBitrate to
     * enableAdjustRes and channelProfileLiveBroadcasting to the QoS controlMode.
     */
    public void loadLiveKit(int resolution, int fps, int bitrate, int minBitrate, boolean useAdjustBitrate, int channelProfileLiveBroadcasting,
                            int audioProfileMusicStandardStereo, boolean useSingleThreaded) {
        if (liveKit == null && context != null) {
            liveKit = TRTCCloud.sharedInstance(context);
        }
        setDelegate(useSingleThreaded);
        liveKit.setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE);

        TRTCVideoEncParam param = new TRTCVideoEncParam();
        param.videoResolution = resolution;
        param.videoFps = fps;
        param.videoBitrate = bitrate;
        param.videoResolutionMode = minBitrate;
        param.enableAdjustRes = useAdjustBitrate;
        // Kept so that dyncAdjustFps can lower fps and bitrate from these starting values.
        initialEncParam = param;
        liveKit.setVideoEncoderParam(param);

        TRTCNetworkQosParam qosParam = new TRTCNetworkQosParam();
        qosParam.preference = TRTCCloudDef.TRTC_VIDEO_QOS_PREFERENCE_CLEAR;
        qosParam.controlMode = channelProfileLiveBroadcasting;
        liveKit.setNetworkQosParam(qosParam);
    }

    /**
     * Passes fixed values by position: resolution 56, 15 fps, bitrate 200, 0 for the resolution
     * mode, no adaptive resolution, QoS control mode 1, and 2 in the audio profile slot.
     */
    public void loadLiveKit(boolean useSingleThreaded) {

        loadLiveKit(56,
                15,
                200,
                0,
                false,
                1,
                2,
                useSingleThreaded);
    }

    /**
     * mediaType 2 mutes or unmutes audio only, 1 video only and 0 both; any other value changes
     * nothing but still returns 0.
     */
    public int muteAllRemoteStream(int mediaType, boolean mute) {
        if (liveKit == null) return -1;

        if (mediaType == 2) {
            liveKit.muteAllRemoteAudio(mute);
        } else if (mediaType == 0) {
            liveKit.muteAllRemoteAudio(mute);
            muteAllRemoteVideoStream(mute);
        } else if (mediaType == 1) {
            muteAllRemoteVideoStream(mute);
        }
        return 0;
    }

    /**
     * true stops every remote view. false restarts a view for each stored canvas except the one
     * keyed by kitParams.userId, so initKit must have run. Canvases removed by stopRemoteView or
     * cleared by leaving are not restored.
     */
    public int muteAllRemoteVideoStream(boolean enable) {
        if (liveKit == null) return -1;
        if (enable) {
            liveKit.stopAllRemoteView();
        } else {
            String currentUserId = kitParams.userId;
            for (Map.Entry<String, VKCanvas> entry : canvases.entrySet()) {
                if (!currentUserId.equals(entry.getKey())) {
                    VKCanvas canvas = entry.getValue();
                    // Sub-stream keys are mapped back to the real user id, for example
                    // "bob.SubStream" to "bob", because the SDK calls take the plain id.
                    if (canvas.userId.endsWith(".SubStream")) {
                        String subUserId = canvas.userId.substring(0, canvas.userId.length() - ".SubStream".length());
                        // The view argument is null, so frames arrive through the remote render
                        // listener set just below rather than through an SDK-managed view.
                        liveKit.startRemoteSubStreamView(subUserId, null);
                        liveKit.setRemoteSubStreamViewFillMode(subUserId, canvas.fillMode);
                        liveKit.setRemoteVideoRenderListener(subUserId, TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_I420, TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_BYTE_BUFFER, VKTRTCDelegate.getRemoteRenderDelegate());
                    } else {
                        liveKit.startRemoteView(canvas.userId, null);
                        liveKit.setRemoteViewFillMode(canvas.userId, canvas.fillMode);
                        liveKit.setRemoteVideoRenderListener(canvas.userId, TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_I420, TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_BYTE_BUFFER, VKTRTCDelegate.getRemoteRenderDelegate());
                    }
                }
            }
        }
        return 0;
    }

    public void muteLocalAudio(boolean mute) {

        if (liveKit != null) {
            liveKit.muteLocalAudio(mute);
        }
    }

    /**
     * Unlike muteLocalAudio, it also records the choice while not yet joined, so that the next
     * joinLiveChannel keeps it; once joined, only the live state changes.
     */
    public int muteLocalAudioStream(boolean mute) {
        if (liveKit != null) {
            liveKit.muteLocalAudio(mute);
            if (!joinedRoom) {
                needAudioOnEnterRoom = !mute;
            }
        } else {
            return -1;
        }
        return 0;
    }

    /**
     * Also stops or restarts the local preview. When unmuting, it takes the fill mode from the
     * canvas stored under the initKit user id, or uses 0 if no such canvas exists.
     */
    public int muteLocalVideoStream(boolean mute) {
        if (liveKit != null) {
            liveKit.muteLocalVideo(mute);
            if (mute) {
                liveKit.stopLocalPreview();
            } else {
                VKCanvas localPreview = canvases.get(currentUserId);
                liveKit.startLocalPreview(true, null);
                if (localPreview != null) {
                    liveKit.setLocalViewFillMode(localPreview.fillMode);
                } else {
                    liveKit.setLocalViewFillMode(0);
                }
            }
            return 0;
        }
        return -1;
    }

    /**
     * Stops or resumes only the upload and leaves the local preview running, unlike
     * muteLocalVideoStream.
     */
    public int muteLocalVideoUpload(boolean mute) {
        if (liveKit != null) {
            liveKit.muteLocalVideo(mute);
            return 0;
        }
        return -1;
    }

    public int muteRemoteAudioOfUserId(String userId, boolean mute) {
        if (liveKit != null && !TextUtils.isEmpty(userId)) {
            liveKit.muteRemoteAudio(userId, mute);
            return 0;
        }
        return -1;
    }

    /**
     * Muting stops the view but keeps the canvas, so unmuting can restore its fill mode; without a
     * stored canvas, fill mode 0 is used.
     */
    public int muteRemoteVideoOfUserId(String userId, boolean mute) {
        if (liveKit != null && !TextUtils.isEmpty(userId)) {
            if (mute) {
                liveKit.stopRemoteView(userId);
            } else {
                VKCanvas canvas = canvases.get(userId);
                liveKit.startRemoteView(userId, null);
                liveKit.setRemoteVideoRenderListener(userId, TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_I420, TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_BYTE_BUFFER, VKTRTCDelegate.getRemoteRenderDelegate());
                if (canvas != null) {
                    liveKit.setRemoteViewFillMode(userId, canvas.fillMode);
                } else {
                    liveKit.setRemoteViewFillMode(userId, 0);
                }
            }
            return 0;
        }

        return -1;
    }

    public void pasueMix() {

        if (liveKit != null) {
            liveKit.pauseBGM();
        }
    }

    /**
     * effectId is the handle that stopAudioEffect and setAudioEffectVolume later use to reach this
     * effect.
     */
    public void playAudioEffect(int effectId, String filePath, int loopCount, boolean publish, int volume) {
        if (liveKit == null) return;
        TRTCAudioEffectParam audioEffectParam = new TRTCAudioEffectParam(effectId, filePath);
        audioEffectParam.loopCount = loopCount;
        audioEffectParam.publish = publish;
        audioEffectParam.volume = volume;
        liveKit.playAudioEffect(audioEffectParam);
    }

    /**
     * Looks up kitParams.userId, so initKit must have run; only the stored canvas is dropped, and
     * the preview is not stopped.
     */
    public int removeLocalPreviewCanvas() {
        String userId = kitParams.userId;
        canvases.remove(userId);
        return 0;
    }

    public int removeRemoteCanvas(String userId) {
        canvases.remove(userId);
        return 0;
    }

    public int removeSubStreamCanvas(String userId) {
        // Uses the same suffixed key as setupRemoteSubStreamCanvas, for example "bob" becomes
        // "bob.SubStream".
        String userIdAux = userId + ".SubStream";
        canvases.remove(userIdAux);
        return 0;
    }

    public void resumeMix() {
        if (liveKit != null) {
            liveKit.resumeBGM();
        }
    }

    /**
     * Frames with null or empty bytes are dropped without notice; otherwise the bytes are copied
     * into a new frame together with the given format, size, timestamp and rotation.
     */
    public void sendCustomVideoData(int pixelFormat, int bufferType, byte[] bytes, int width, int height, long timestamp, int rotation) {
        if (bytes != null && bytes.length > 0) {
            TRTCVideoFrame trtcVideoFrame = new TRTCVideoFrame();
            trtcVideoFrame.pixelFormat = pixelFormat;
            trtcVideoFrame.bufferType = bufferType;
            System.arraycopy(bytes, 0, trtcVideoFrame.data, 0, bytes.length);
            trtcVideoFrame.width = width;
            trtcVideoFrame.height = height;
            trtcVideoFrame.timestamp = timestamp;
            trtcVideoFrame.rotation = rotation;
            liveKit.sendCustomVideoData(trtcVideoFrame);
        }
    }

    /**
     * Sends only payloads of 1 to 1000 bytes with a repeat count above 0; anything else returns
     * false without calling the SDK.
     */
    public boolean sendSEIMsg(byte[] bytes, int count) {
        if (liveKit != null
                && bytes.length > 0
                && bytes.length <= 1000
                && count > 0) {

            return liveKit.sendSEIMsg(bytes, count);
        }

        return false;
    }

    public void setAllAudioEffectsVolume(int volume) {
        if (liveKit != null) {
            liveKit.setAllAudioEffectsVolume(volume);
        }
    }

    public void setAudioEffectVolume(int effectId, int volume) {
        if (liveKit != null) {
            liveKit.setAudioEffectVolume(effectId, volume);
        }
    }

    public void setAudioMixingVolume(int volume) {
        if (liveKit != null) {
            liveKit.setBGMVolume(volume);
        }
    }

    public void setBGMPlayoutVolume(int volume) {
        if (liveKit != null) {
            liveKit.setBGMPlayoutVolume(volume);
        }
    }

    public void setBGMPublishVolume(int volume) {

        if (liveKit != null) {
            liveKit.setBGMPublishVolume(volume);
        }
    }

    /**
     * Builds a delegate that mirrors room enter and exit into joinedRoom before passing each event
     * on, and attaches the local render listener. With false, callbacks are delivered on a new
     * "TRTCKitQueue" thread; with true, the SDK's default handler is kept.
     */
    public void setDelegate(boolean flag) {
        if (liveKit == null) {
            return;
        }
        delegate = new VKTRTCDelegate(this) {
            @Override
            public void onEnterRoom(long elapsed) {
                // joinedRoom is set before the base handler runs, so code reached from
                // super.onEnterRoom already sees the room as joined.
                VKTCCloudKit.this.setJoinedRoom(true);
                super.onEnterRoom(elapsed);
            }

            @Override
            public void onExitRoom(int reason) {
                VKTCCloudKit.this.setJoinedRoom(false);
                super.onExitRoom(reason);
            }

            @Override
            public void onNetworkQuality(TRTCQuality trtcQuality, ArrayList<TRTCQuality> list) {
                super.onNetworkQuality(trtcQuality, list);
            }
        };

        liveKit.setLocalVideoRenderListener(TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_I420, TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_BYTE_BUFFER, VKTRTCDelegate.getLocalRenderDelegate());

        if (!flag) {
            handlerThread = new HandlerThread("TRTCKitQueue");
            handlerThread.start();
            Looper looper = handlerThread.getLooper();
            Handler handler = new Handler(looper);
            // The handler is installed before setListener, so callbacks to the new delegate
            // already go to the dedicated looper.
            liveKit.setListenerHandler(handler);
        }

        liveKit.setListener(delegate);


    }

    public void setJoinedRoom(boolean flag) {
        joinedRoom = flag;
    }

    /**
     * Always records the canvas. With justAddCanvas true, only the fill mode is stored, and
     * muteLocalVideoStream(false) later uses it if userId matches the initKit user id.
     */
    public int setupLocalPreview(String userId, int mode, Object unused, boolean justAddCanvas) {

        if (liveKit == null) {
            return -1;
        }

        VKCanvas canvas = new VKCanvas(userId, mode);
        canvases.put(userId, canvas);
        if (!justAddCanvas) {
            liveKit.muteLocalVideo(false);
            liveKit.startLocalPreview(true, null);
            liveKit.setLocalViewFillMode(mode);
        }
        return 0;
    }

    /**
     * The canvas is always recorded, but the view starts only when the room is joined and
     * justAddCanvas is false; otherwise startRemoteView or muteAllRemoteVideoStream can start it
     * later with the stored fill mode.
     */
    public int setupRemoteCanvas(String userId, int mode, Object unused, boolean justAddCanvas) {
        if (liveKit == null || TextUtils.isEmpty(userId)) {
            return -1;
        }
        VKCanvas canvas = new VKCanvas(userId, mode);
        canvases.put(userId, canvas);
        if (joinedRoom && !justAddCanvas) {
            liveKit.startRemoteView(userId, null);
            liveKit.setRemoteViewFillMode(userId, mode);
            liveKit.setRemoteVideoRenderListener(userId, TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_I420, TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_BYTE_BUFFER, VKTRTCDelegate.getRemoteRenderDelegate());
        }
        return 0;
    }

    public int setupRemoteSubStreamCanvas(String userId, int mode, Object unused, boolean justAddCanvas) {

        Log.i("TRTCCloudKitEventHandler", " setupRemoteSubStreamCanvas : userId = " + userId + ", justAddCanvas = " + justAddCanvas + ", joinedRoom = " + joinedRoom);

        if (liveKit == null || TextUtils.isEmpty(userId)) {
            return -1;
        }

        // The suffix keeps the sub-stream canvas apart from the main canvas in the same map; the
        // SDK calls below still use the plain userId.
        String userIdAux = userId + ".SubStream";

        VKCanvas canvas = new VKCanvas(userIdAux, mode);
        canvases.put(userIdAux, canvas);
        if (joinedRoom && !justAddCanvas) {
            liveKit.startRemoteSubStreamView(userId, null);
            liveKit.setRemoteSubStreamViewFillMode(userId, mode);
            liveKit.setRemoteVideoRenderListener(userId, TRTCCloudDef.TRTC_VIDEO_PIXEL_FORMAT_I420, TRTCCloudDef.TRTC_VIDEO_BUFFER_TYPE_BYTE_BUFFER, VKTRTCDelegate.getRemoteRenderDelegate());
        }
        return 0;
    }

    public void showDebugView(int type) {

        if (liveKit == null) return;
        liveKit.showDebugView(type);
    }

    /**
     * 开始播放背景音乐
     * @param path 音频路径
     * @param cycle 播放次数
     * @param volume 音量
     * @param iSAsyncPlay 是否向外通知开始播放
     */
    public void startAudioMixing(final String path, final int cycle, final int volume, boolean iSAsyncPlay) {
        // Each play asks the SDK to play the file once; looping is done by starting the track
        // again from onBGMComplete. A path that is not a local file is downloaded first, and
        // playback starts from the downloaded copy.
        System.out.println(path);
        if (liveKit == null) {
            return;
        }
        File file = new File(path);
        liveKit.setMicVolumeOnMixing(volume);
        // Example with cycle 3: the first completion sets 2 and restarts with cycle 2, then 1, and
        // the third completion gives 0 and forwards onBGMComplete, so there are three plays. A
        // cycle of 1 or less plays once.
        newCycle = cycle;
        TRTCCloud.BGMNotify BGMNotify = new TRTCCloud.BGMNotify() {
            @Override
            public void onBGMProgress(long progress, long duration) {
                VKTRTCDelegate.getBGMNotify().onBGMProgress(progress, duration);
            }

            @Override
            public void onBGMStart(int errCode) {
                //循环播放时只在首次开始时通知
                if (iSAsyncPlay) {
                    VKTRTCDelegate.getBGMNotify().onBGMStart(errCode);
                }
            }

            @Override
            public void onBGMComplete(int errCode) {
                newCycle = cycle - 1;
                if (newCycle > 0) {
                    // Restarts pass false, so listeners see onBGMStart only for the first play,
                    // not for each loop.
                    VKTCCloudKit.this.startAudioMixing(path, newCycle, volume, false);
                } else {
                    VKTRTCDelegate.getBGMNotify().onBGMComplete(errCode);
                }
            }
        };

        if (file.exists()) {
            liveKit.playBGM(path, BGMNotify);
        } else {
            FileDownload.fileDownload(path, new FileDownload.DownloadHandler() {
                @Override
                public void downloadSuccess(File file) {
                    // Called again with true so that the first start of the downloaded file is
                    // reported; the path is now a local file, so it plays directly.
                    VKTCCloudKit.this.startAudioMixing(file.getPath(), cycle, volume, true);
                }

                @Override
                public void downloadFail(String errorMsg) {
                    // Clears the loop count and reports a failed start with code 1 through the
                    // same notifier, which forwards it only if iSAsyncPlay was true.
                    newCycle = 0;
                    BGMNotify.onBGMStart(1);
                    System.out.println(errorMsg);
                }
            });
        }
    }

    public int startCameraTest(int mode) {
        if (liveKit != null) {
            liveKit.startLocalPreview(true, null);
            liveKit.setLocalViewFillMode(mode);
            return 0;
        }
        return -1;
    }

    public void startLocalAudio() {

        if (liveKit != null) {
            liveKit.startLocalAudio();
        }
    }

    /**
     * flag true publishes video and shows the preview with the given fill mode; false mutes the
     * upload and stops the preview. The canvas is stored in both cases.
     */
    public int startLocalVideo(String userId, int mode, Object unused, boolean flag) {
        if (liveKit == null) {
            return -1;
        }
        VKCanvas canvas = new VKCanvas(userId, mode);
        canvases.put(userId, canvas);
        liveKit.muteLocalVideo(!flag);
        if (!flag) {
            liveKit.stopLocalPreview();
        } else {
            liveKit.startLocalPreview(true, null);
            liveKit.setLocalViewFillMode(mode);
        }
        return 0;
    }

    /**
     * Uses the delegate, so loadLiveKit or setDelegate must have run first. The interval also
     * replaces the 300 ms volume-report interval that joinLiveChannel set.
     */
    public int startMicTest(int interval) {

        if (liveKit != null) {
            delegate.setMicTesting(true);
            liveKit.startLocalAudio();
            liveKit.enableAudioVolumeEvaluation(interval);
            return 0;
        }
        return -1;
    }

    public void startRemoteSubStreamView(String userId) {
        Log.i("TRTCCloudKitEventHandler", " startRemoteSubStreamView : userId = " + userId + ", joinedRoom = " + joinedRoom);

        // The local user is skipped. Without a stored canvas, the view starts only while joined,
        // with fill mode 0; a stored canvas supplies its own fill mode.
        if (!TextUtils.isEmpty(userId) && !userId.equals(currentUserId)) {

            String userIdAux = userId + ".SubStream";
            VKCanvas canvas = canvases.get(userIdAux);
            if (canvas != null) {
                setupRemoteSubStreamCanvas(userId, canvas.fillMode, null, false);
            } else if (joinedRoom) {
                canvas = new VKCanvas(userId, 0);
                setupRemoteSubStreamCanvas(userId, canvas.fillMode, null, false);
            }
        }
    }

    /**
     * Unlike the sub-stream version, it does not check joinedRoom itself, but setupRemoteCanvas
     * still starts the view only when joined and otherwise just records the canvas.
     */
    public void startRemoteView(String userId) {
        if (!TextUtils.isEmpty(userId) && !userId.equals(currentUserId)) {
            VKCanvas canvas = canvases.get(userId);
            if (canvas != null) {
                setupRemoteCanvas(userId, canvas.fillMode, null, false);
            } else {
                canvas = new VKCanvas(userId, 0);
                setupRemoteCanvas(userId, canvas.fillMode, null, false);
            }
        }
    }

    public void startSpeedTest(int sdkAppId, String userId, String userSig) {

        if (liveKit != null) {
            liveKit.startSpeedTest(sdkAppId, userId, userSig);
        }
    }

    public void stopAllAudioEffects() {

        if (liveKit != null) {
            liveKit.stopAllAudioEffects();
        }
    }

    public void stopAudioEffect(int effectId) {
        if (liveKit != null) {
            liveKit.stopAudioEffect(effectId);
        }
    }

    public void stopCameraTest() {
        if (liveKit != null) {
            liveKit.stopLocalPreview();
        }
    }

    public void stopLocalAudio() {
        if (liveKit != null) {
            liveKit.stopLocalAudio();
        }
    }

    public void stopMicTest() {
        if (liveKit != null) {
            // Setting the interval to 0 turns volume reports off completely, including the ones
            // joinLiveChannel enabled.
            delegate.setMicTesting(false);
            liveKit.stopLocalAudio();
            liveKit.enableAudioVolumeEvaluation(0);
        }
    }

    public void stopMix() {

        if (liveKit != null) {
            liveKit.stopBGM();
        }
    }

    public int stopRemoteCanvas(String userId) {
        if (liveKit == null) {
            return -1;
        }
        stopRemoteView(userId);
        return 0;
    }

    /**
     * Removes the suffixed canvas, so the sub stream will not be restarted from stored state; the
     * local user id is ignored.
     */
    public void stopRemoteSubStreamView(String userId) {
        if (liveKit != null && !TextUtils.isEmpty(userId) && !userId.equals(currentUserId)) {
            liveKit.stopRemoteSubStreamView(userId);
            canvases.remove(userId + ".SubStream");
        }
    }

    /**
     * Removes the canvas too, so muteAllRemoteVideoStream(false) will not bring this view back.
     */
    public void stopRemoteView(String userId) {
        if (liveKit != null && !TextUtils.isEmpty(userId) && !userId.equals(currentUserId)) {
            liveKit.stopRemoteView(userId);
            canvases.remove(userId);
        }
    }

    public void stopSpeedTest() {

        if (liveKit != null) {
            liveKit.stopSpeedTest();
        }
    }

    public void switchRole(int role) {
        if (liveKit != null) {
            liveKit.switchRole(role);
        }

    }

    /**
     * Runs the base setup first, because it fetches the instance and sets the main encoder, then
     * turns on small-stream encoding with the second set of values. The small-parameter fields are
     * filled by position, the same way as in the base overload.
     */
    public void loadLiveKit(int resolution, int fps, int bitrate, int minBitrate, boolean useAdjustBitrate, int
            channelProfileLiveBroadcasting, int audioProfileMusicStandardStereo, int smallResolution, int smallFps, int smallBitrate, int smallMinBitrate, boolean smallUseAdjustBitrate, int streamType, boolean useSingleThreaded) {
        loadLiveKit(resolution, fps, bitrate, minBitrate, useAdjustBitrate, channelProfileLiveBroadcasting, audioProfileMusicStandardStereo, useSingleThreaded);
        TRTCVideoEncParam smallParams = new TRTCVideoEncParam();
        smallParams.videoResolution = smallResolution;
        smallParams.videoFps = smallFps;
        smallParams.videoBitrate = smallBitrate;
        smallParams.videoResolutionMode = smallMinBitrate;
        smallParams.enableAdjustRes = smallUseAdjustBitrate;
        liveKit.enableEncSmallVideoStream(true, smallParams);
        liveKit.setPriorRemoteVideoStreamType(streamType);
    }

    /**
     * Same sequence as the numeric-room join, but the room id is set to -1 and the given userId is
     * placed into businessInfo as a group id. Example: "g1" becomes {"strGroupId":"g1"}. The same
     * preconditions apply, plus a non-empty userId.
     */
    public int joinLiveChannel(int sceneMode, String userId, int role) {
        if (liveKit == null
                || kitParams == null
                || TextUtils.isEmpty(kitParams.userId)
                || TextUtils.isEmpty(userId)
                || TextUtils.isEmpty(kitParams.userSig)
                || kitParams.sdkAppId <= 0)
            return -1;
        kitParams.roomId = -1;
        kitParams.role = role;
        liveKit.callExperimentalAPI("{\"api\":\"enableCustomBeauty\",\"params\":{\"enable\":true}}");
        String extraData = "{\"strGroupId\":\"";
        extraData += userId;
        extraData += "\"}";
        kitParams.businessInfo = extraData;
        liveKit.setSystemVolumeType(TRTCCloudDef.TRTCSystemVolumeTypeMedia);
        liveKit.callExperimentalAPI("{\"api\":\"enableAudioAEC\",\"params\":{\"enable\":1}}");
        liveKit.callExperimentalAPI("{\"api\":\"enableAudioAGC\",\"params\":{\"enable\":1}}");
        liveKit.callExperimentalAPI("{\"api\":\"enableAudioANS\",\"params\":{\"enable\":1}}");
        if (role == TRTCCloudDef.TRTCRoleAnchor) {
            liveKit.startLocalAudio();
        }
        liveKit.muteLocalAudio(!needAudioOnEnterRoom);
        liveKit.enterRoom(kitParams, sceneMode);
        hasCalledEnterRoom = true;
        liveKit.setLocalViewMirror(TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_ENABLE);
        liveKit.enableAudioVolumeEvaluation(300);
        return 0;
    }

    /**
     * Despite its name, this overload builds a TRTCAudioFrame from the bytes, sample rate, channel
     * count and timestamp and sends it as custom audio; null or empty data is ignored.
     */
    public void sendCustomVideoData(byte[] data, int sampleRate, int channel, long timestamp) {
        if (liveKit == null) return;
        if (data != null && data.length > 0) {
            TRTCAudioFrame audioFrame = new TRTCAudioFrame();
            System.arraycopy(data, 0, audioFrame.data, 0, data.length);
            audioFrame.sampleRate = sampleRate;
            audioFrame.channel = channel;
            audioFrame.timestamp = timestamp;
            liveKit.sendCustomAudioData(audioFrame);
        }
    }

    public void setMicVolume(int volume) {

    }

    public void setSpeakerVolume(int volume) {

    }

}
