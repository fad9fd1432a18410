/*
 * Holds integer constants that report audio playback results and player error codes.
 */
package com.cyvonex.sdk.falcon.player.state;

public class PlayErrorCode {
    public static final int CORRECT_AUDIO_PLAYER_PLAY_RESULT = 1;
    public static final int ERROR_AUDIO_PLAYER_INIT_FAILED = 1;            //  声音播放器初始化失败
    public static final int ERROR_UNKNOWN = 2;         // 未知错误
}
