package com.cyvonex.appengine.module_controller.callback;

/**
 * @file AEAudioFrameCallback.java
 * */
public interface AEAudioFrameCallback {

    /**
     * @brief 远端音频数据回调
     */
    void onRemoteAudioFrame(String uid, byte[] data);

    /**
     * @brief 打开麦克风
     */
    void openVolume(String uid);

    /**
     * @brief 音量大小回调
     * @param uid 如果想要在上层单独绑定每个用户的音量，uid需要储存对应用户
     */
    void onRemoteAudioVolume(String uid, int volume);
}
