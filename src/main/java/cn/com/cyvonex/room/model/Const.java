/*
 * Groups of constants shared across the room code, one nested class per kind of value: classroom
 * types, role types, container types, teacher online states, gender strings and signalling command
 * names. The nested classes hold only static final fields, and nothing computes or validates
 * values. A caller comparing against them must use equals for the String groups and == for the int
 * groups.
 */
package cn.com.cyvonex.room.model;

public class Const {

    public static class ClassroomType {
        public static final int CLASSROOM_TYPE_ALTAR = 1;
        public static final int CLASSROOM_TYPE_INVOKER = 2;
        public static final int CLASSROOM_TYPE_ALTAR_V2 = 3;
    }

    /**
     * These values match Role.type for the enum constants of the same names: 1, 2, 3, 4 and 6,
     * with 5 unused.
     */
    public static class RoleType {
        public static final int ROLE_TYPE_TEACHER = 1; // 主讲教师
        public static final int ROLE_TYPE_STUDENT = 2; // 学生
        public static final int ROLE_TYPE_SUPERVISOR_1 = 3; // 助学教师
        public static final int ROLE_TYPE_ASSIST = 4; // 助教
        public static final int ROLE_TYPE_SURVEILLANCE = 6; // 听课、监课
    }

    /**
     * Container types are digit Strings, not ints, which fits the String parameter of
     * RoomClaw.setContainerType; compare them with equals.
     */
    public static class ContainerType {
        public static final String CLASS_ROOM_CONTAINER_TYPE_OLD = "1";
        public static final String CLASS_ROOM_CONTAINER_TYPE_VF = "2";
        public static final String CLASS_ROOM_CONTAINER_TYPE_COCOS = "3";
    }

    /**
     * The default value 0 is also what an unset int field holds in Java, so it cannot be told
     * apart from a state that was never assigned.
     */
    public static class TeacherOnlineState {
        public static final int TEACHER_LINE_STATE_DEFAULT = 0; //状态默认
        public static final int TEACHER_LINE_STATE_ONLINE = 1;//在线
        public static final int TEACHER_LINE_STATE_OFFLINE = 2;  // 离线
    }


    /**
     * Gender values are upper-case words, compared as exact Strings.
     */
    public static class GenderType {
        public static final String GERDER_TYPE_FEMALE = "FEMALE"; //女
        public static final String GERDER_TYPE_MALE = "MALE";//男

    }

    /**
     * Command names for signalling messages. A constant's value, not its field name, is the
     * command string, and the two often differ: VK_CYVONEX_CMD_CAMERA_RECORD holds
     * CAPTURE_CAMEAR_CORED, so handlers must match the value exactly as written.
     */
    public static class SignalCmdType {

        public static final String VK_CYVONEX_CMD_REMOTEJS = "SIGNAL_JSON";
        public static final String VK_CYVONEX_CMD_TEACHER_INFIO = "TEACHER_ROOM_ENTER";
        /**
         * Board and courseware commands share the BOARD_PPT_ prefix, which continues with
         * RETRIEVE_STATUS and PRESENTATION_CHANGED further down.
         */
        public static final String VK_CYVONEX_CMD_STATUSSET = "BOARD_PPT_STATUSSET";
        public static final String VK_CYVONEX_CMD_INIT_PRESENTATION = "BOARD_PPT_PRESENTATION";
        public static final String VK_CYVONEX_CMD_BROADCAST = "BOARD_PPT_BROADCAST";
        public static final String VK_CYVONEX_CMD_BROADCASTEVENT = "BOARD_PPT_BROADCAST_EVENT";
        public static final String VK_CYVONEX_CMD_PRESENTSLIDECHANGE = "BOARD_PPT_SLIDE_CHANGE";
        public static final String VK_CYVONEX_CMD_PRESENTSLIDESCROLL = "BOARD_PPT_SLIDE_SCROLL";
        public static final String VK_CYVONEX_CMD_DRAWTEXT = "BOARD_PPT_DRAW_TEXT";
        public static final String VK_CYVONEX_CMD_DRAWLINE = "BOARD_PPT_DRAW_LINE";
        public static final String VK_CYVONEX_CMD_PRESENTCLEAR = "BOARD_PPT_CLEAR";
        public static final String VK_CYVONEX_CMD_USEREVN = "USER_ROOM_EVN";
        public static final String VK_CYVONEX_CMD_CHAT = "CHAT_MESSAGE";
        public static final String VK_CYVONEX_CMD_KICKOFF = "USER_ROOM_KICKOFF";
        public static final String VK_CYVONEX_CMD_MESSAGE_RAW_JSON = "MESSAGE_RAW_JSON";
        public static final String VK_CYVONEX_CMD_VIDEO_MODEL = "VIDEO_MODEL";
        public static final String VK_CYVONEX_CMD_CLASS_STATUS = "CLASS_STATUS";
        /**
         * Here ONLINE maps to USER_ROOM_ENTER, while VK_CYVONEX_CMD_TEACHER_INFIO is
         * TEACHER_ROOM_ENTER. These are two separate commands.
         */
        public static final String VK_CYVONEX_CMD_ONLINE = "USER_ROOM_ENTER";
        /**
         * User commands come in pairs split across this block: USER_CHAT_DENY with
         * USER_CHAT_ALLOW, USER_HAND_RAISE with USER_HAND_DOWN, and USER_ROOM_ENTER with
         * USER_ROOM_EXIT.
         */
        public static final String VK_CYVONEX_CMD_DENY_CHAT = "USER_CHAT_DENY";
        public static final String VK_CYVONEX_CMD_RAISE_HAND = "USER_HAND_RAISE";
        public static final String VK_CYVONEX_CMD_ONLINE_USER_COUNT = "USER_ROOM_COUNT";
        /**
         * Two VKDC_ values, a server acknowledgement and a status, sit apart from the user
         * commands.
         */
        public static final String VK_CYVONEX_CMD_VKDC_SERVER_ACK = "VKDC_SERVER_ACK";
        public static final String VK_CYVONEX_CMD_VKDC_STATUS = "VKDC_STATUS";
        public static final String VK_CYVONEX_CMD_OFFLINE = "USER_ROOM_EXIT";
        public static final String VK_CYVONEX_CMD_ALLOW_CHAT = "USER_CHAT_ALLOW";
        public static final String VK_CYVONEX_CMD_DOWN_HAND = "USER_HAND_DOWN";
        public static final String VK_CYVONEX_CMD_RETRIEVESTATUS = "BOARD_PPT_RETRIEVE_STATUS";
        public static final String VK_CYVONEX_CMD_CHANGED_PRESENTATION = "BOARD_PPT_PRESENTATION_CHANGED";

        /**
         * Unlike their neighbours, the invoke and poll-events values keep the CYVONEX_CMD_ prefix
         * inside the string itself.
         */
        public static final String VK_CYVONEX_CMD_AUTHINFO_FETCHED = "AUTH_INFO_FETCHED";
        public static final String VK_CYVONEX_CMD_INVOKE_FETCHED = "CYVONEX_CMD_INVOKE_FETCHED";
        public static final String VK_CYVONEX_CMD_POLLEVENTS_FETCHED = "CYVONEX_CMD_POLLEVENTS_FETCHED";
        public static final String VK_CYVONEX_CMD_LINE_CHANGED = "LINE_CHANGED";
        public static final String VK_CYVONEX_CMD_SIGNAL_ERROR = "SIGNAL_ERROR";

        /**
         * Network state commands form three triples for the signal, audio and video streams:
         * CONNECTED here, then CONNECTING and DISCONNECT below, each value named
         * NETWORK_<stream>_<state>.
         */
        public static final String VK_CYVONEX_CMD_SIGNALSTREAM_NETWORK_CONNETED = "NETWORK_SIGNAL_CONNECTED";
        public static final String VK_CYVONEX_CMD_AUDIOSTREAM_NETWORK_CONNETED = "NETWORK_AUDIO_CONNECTED";
        public static final String VK_CYVONEX_CMD_VIDEOSTREAM_NETWORK_CONNETED = "NETWORK_VIDEO_CONNECTED";
        public static final String VK_CYVONEX_CMD_SIGNAL_STREAM_DATA = "SIGNAL_STREAM_DATA";
        public static final String VK_CYVONEX_CMD_SIGNALSTREAM_NETWORK_CONNECTION = "NETWORK_SIGNAL_CONNECTING";
        public static final String VK_CYVONEX_CMD_AUDIOSTREAM_NETWORK_CONNECTION = "NETWORK_AUDIO_CONNECTING";
        public static final String VK_CYVONEX_CMD_VIDEOSTREAM_NETWORK_CONNECTION = "NETWORK_VIDEO_CONNECTING";

        public static final String VK_CYVONEX_CMD_SIGNALSTREAM_NETWORK_UNCONNECT = "NETWORK_SIGNAL_DISCONNECT";
        public static final String VK_CYVONEX_CMD_AUDIOSTREAM_NETWORK_UNCONNECT = "NETWORK_AUDIO_DISCONNECT";
        public static final String VK_CYVONEX_CMD_VIDEOSTREAM_NETWORK_UNCONNECT = "NETWORK_VIDEO_DISCONNECT";

        /**
         * Capture device commands cover open, close and record for both the microphone and the
         * camera, each value starting with CAPTURE_.
         */
        public static final String VK_CYVONEX_CMD_MICPHONE_OPEN = "CAPTURE_MICPHONE_OPEN";
        public static final String VK_CYVONEX_CMD_MICPHONE_CLOSE = "CAPTURE_MICPHONE_CLOSE";
        public static final String VK_CYVONEX_CMD_MICPHONE_RECORD = "CAPTURE_MICPHONE_RECORD";
        public static final String VK_CYVONEX_CMD_CAMERA_RECORD = "CAPTURE_CAMEAR_CORED";
        public static final String VK_CYVONEX_CMD_CAMERA_CLOSE = "CAPTURE_CAMEAR_CLOSE";
        public static final String VK_CYVONEX_CMD_CAMERA_OPEN = "CAPTURE_CAMEAR_OPEN";
        /**
         * Capture data values combine CAPTURE_VIDEO_ or CAPTURE_AUDIO_ with a _DATA kind.
         */
        public static final String VK_CYVONEX_CMD_CAMERA_PREVIEW = "CAPTURE_VIDEO_PREVIEW_DATA";
        public static final String VK_CYVONEX_CMD_CAMERA_REMOTE = "CAPTURE_VIDEO_REMOTE_DATA";
        public static final String VK_CYVONEX_CMD_CAMERA_SETTING = "CAPTURE_VIDEO_SETTING_DATA";
        public static final String VK_CYVONEX_CMD_MICPHONE_PREVIEW= "CAPTURE_AUDIO_PREVIEW_DATA";
        public static final String VK_CYVONEX_CMD_MICPHONE_SETTING= "CAPTURE_AUDIO_SETTING_DATA";
        /**
         * The ON_AIR names carry VIDEO_RECORD_READY and AUDIO_RECORD_READY as their values.
         */
        public static final String VK_CYVONEX_CMD_CAMERA_ON_AIR= "VIDEO_RECORD_READY";
        public static final String VK_CYVONEX_CMD_MIC_ON_AIR= "AUDIO_RECORD_READY";
        /**
         * Each error value is the matching command value with _ERROR appended: CAPTURE_CAMEAR_OPEN
         * becomes CAPTURE_CAMEAR_OPEN_ERROR, so stripping the suffix recovers the failed command.
         */
        public static final String VK_CYVONEX_CMD_CAMERA_OPEN_ERROR = "CAPTURE_CAMEAR_OPEN_ERROR";
        public static final String VK_CYVONEX_CMD_CAMERA_RECORD_ERROR = "CAPTURE_CAMEAR_CORED_ERROR";
        public static final String VK_CYVONEX_CMD_MICPHONE_OPEN_ERROR = "CAPTURE_MICPHONE_OPEN_ERROR";
        public static final String VK_CYVONEX_CMD_MICPHONE_RECORD_ERROR = "CAPTURE_MICPHONE_RECORD_ERROR";

        /**
         * Stream control values follow <media>_<RECORD or PLAY>_<START or STOP> and cover all four
         * combinations for both video and audio.
         */
        public static final String VK_CYVONEX_CMD_START_RECORD_VIDEO_STREAM ="VIDEO_RECORD_START";
        public static final String VK_CYVONEX_CMD_STOP_RECORD_VIDEO_STREAM = "VIDEO_RECORD_STOP";
        public static final String VK_CYVONEX_CMD_START_PLAY_VIDEO_STREAM ="VIDEO_PLAY_START";
        public static final String VK_CYVONEX_CMD_STOP_PLAY_VIDEO_STREAM = "VIDEO_PLAY_STOP";
        public static final String VK_CYVONEX_CMD_START_RECORD_AUDIO_STREAM= "AUDIO_RECORD_START";
        public static final String VK_CYVONEX_CMD_STOP_RECORD_AUDIO_STREAM= "AUDIO_RECORD_STOP";
        public static final String VK_CYVONEX_CMD_START_PLAY_AUDIO_STREAM= "AUDIO_PLAY_START";
        public static final String VK_CYVONEX_CMD_STOP_PLAY_AUDIO_STREAM= "AUDIO_PLAY_STOP";
        /**
         * Ping commands exist for the video and audio network streams, but not for the signal
         * stream.
         */
        public static final String VK_CYVONEX_CMD_SEND_PING_VIDEO = "NETWORK_VIDEO_SEND_PING";
        public static final String VK_CYVONEX_CMD_SEND_PING_AUDIO = "NETWORK_AUDIO_SEND_PING";
        public static final String VK_CYVONEX_CMD_CAPTURE_DEVICE_LIST = "CAPTURE_DEVICE_LIST";
    }

}
