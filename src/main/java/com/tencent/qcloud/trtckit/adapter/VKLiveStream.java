/*
 * Three constants naming all, video or audio stream selection.
 */
package com.tencent.qcloud.trtckit.adapter;

public enum VKLiveStream {
    VKLiveStreamAll,
    VKLiveStreamVideo,
    VKLiveStreamAudio
}
