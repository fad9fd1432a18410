package com.cyvonex.appengine.module_controller.callback;

/**
 * @dir com.cyvonex.appengine.module_controller.callback
 * @file AEVideoFrameCallback.java
 * */
public interface AEVideoFrameCallback {

    /**
     * @param uid 用户的唯一标识符
     * @param videoBuffer 对应uid视频数据
     * @param width 视频宽度
     * @param height 视频高度
     * @brief 远端视频数据回调
     */
    void onRemoteVideoFrame(String uid, byte[] videoBuffer, int width, int height);


    /**
     * @param uid 用户的唯一标识符
     * @param previewVideoBuffer 视频预览数据
     * @param width 视频宽度
     * @param height 视频高度
     * @brief 预览视频数据回调
     */
    void onPreViewVideoFrame(String uid, byte[] previewVideoBuffer, int width, int height);
}
