/*
 * Holds the SDK version string, integer camera notification codes and the option enums passed to
 * RtcEngine methods such as create, setClientRole and setChannelProfile.
 */
package com.vellaLix;

public class RtcEngineEnum {

    /**
     * Not final, so it can be reassigned; RtcEngineForJni logs it on construction.
     */
    public static String VERSION = "ANDROID version:1.0.78";

    /**
     * Codes 1 to 3 are what RtcEngineForJni passes to native code when the camera reports an
     * error, closes, or delivers its first frame.
     */
    public static final int ERR_START_CAMERA    = 1; /**<启动摄像头失败  */
    public static final int CAMERA_CLOSED       = 2;
    public static final int FRAMEAVAILABLE      = 3;

    public enum SRV_LINE_TYPE{
        VK_ALI,VK_TEN,VK_FENGXIAO,VK_KB,VK_KB_NEW, VK_HW
    }

    public enum VK_STAGE_TYPE{
        VK_STAGE_TYPE_UP,VK_STAGE_TYPE_DOWN
    }


    public enum VK_ROOM_TYPE{
        VK_ROOM_DEFAULT_CLASS,VK_ROOM_PUBLIC_CLASS,VK_ROOM_SMALL_CLASS,VK_ROOM_KB_CLASS
    }

    public enum AEC_SUPPRESSION_LEVEL{
        LowSuppression,ModerateSuppression,HighSuppression,VeryHighSuppression
    }

    public enum REMOTE_VIDEO_STREAM_TYPE{
        REMOTE_VIDEO_STREAM_HIGH,REMOTE_VIDEO_STREAM_LOW
    }

    /**
     * A set of client roles.
     */
    public enum CLIENT_ROLE_TYPE {
        /**
         * Broadcaster.
         */
        CLIENTROLE_MASTERBROADCASTER,
        CLIENTROLE_SLAVEBROADCASTER,
        /**
         * Audience.
         */
        CLIENTROLE_AUDIENCE
    }

    /**
     * Channel profiles.
     */
    public enum CHANNEL_PROFILE_TYPE {
        /**
         * Live broadcasting mode.
         */
        CHANNEL_PROFILE_LIVE_BROADCASTING,
        /**
         * Communication mode.
         */
        CHANNEL_PROFILE_COMMUNICATION
    }
}
