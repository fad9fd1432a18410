/*
 * Holds the quality-data base host and the topic paths for the playback event and heartbeat logs.
 */
package quality;

/**
 * 质量数据API
 *
 */

public class QualityUrls {

    public static final String qualityHost = "https://quality.example/";

    // 事件日志路径
    public static final String eventUrl = "/topics/raw_playback_event";

    // 心跳日志路径
    public static final String heartbeatUrl = "/topics/raw_playback_heartbeat";

}
