/*
 * Listener the host app implements to receive playback events. These cover progress, location and
 * playback-type changes, PPT video play and wait, per-role video prepare and error reports, raw
 * player info events, SDK errors as ErrorInfo, and updated chat and mic lists.
 */
package com.cyvonex.playbacksdk.outer.interfaces;

import com.cyvonex.playbacksdk.model.ErrorInfo;
import com.cyvonex.playbacksdk.model.MediaInfo;
import com.cyvonex.playbacksdk.proguard.IKeep;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public interface IPlaybackCallback extends IKeep {

    /**
     * Status codes run in sequence from 100 to 107, so they never overlap the negative codes in
     * ErrorInfo.
     */
    int CODE_LOAD_BUFFER = 100;
    int CODE_LOAD_BUFFER_END = 101;
    int CODE_LOAD_ROOM = 102;
    int CODE_LOAD_ROOM_END = 103;
    int CODE_LOAD_ROOM_LINE_SWITCH = 104;
    int CODE_PLAY_ERROR = 105;
    int CODE_PLAY_COMPLETE = 106;
    int CODE_COURSE_SHOWN = 107;

    //播放进度回调
    void onPlayProgress(int currentTime);

    //播放位置变化回调
    void onVideoLocationChange(String locationString);

    //PPT视频播放回调
    void onPPTVideoPlay();

    //PPT视频等待回调
    void onPPTVideoWait();

    //video prepare
    void onVideoPrepare(IMediaPlayer iMediaPlayer, String role);

    //video error
    void onVideoError(IMediaPlayer iMediaPlayer, String role, int what, int extra);

    /**
     * 事件回调
     *
     * @param type ijk播放器事件信息
     *             复杂事件类型请看{@link IMediaPlayer.OnInfoListener}
     */
    void onEventInfo(final int type);

    void onPlaybackTypeChange(String playbackType);

    /**
     * An ErrorInfo built through ErrorInfo.create always carries a non-empty msg.
     */
    void onError(ErrorInfo errorInfo);

    /**
     * 聊天消息变化回调
     */
    void onChatsCallback(List<MediaInfo.ChatsBean> list);

    /**
     * mic变化回调
     */
    void onMicInfoCallback(List<MediaInfo.MicInfoBean> list);
}
