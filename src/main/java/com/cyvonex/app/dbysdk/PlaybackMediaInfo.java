/*
 * Holds one recorded media segment: URL suffix, start timestamp, duration, media type and user id.
 * Instances sort by start timestamp, and resolveUrl prepends a caller-supplied prefix.
 */
package com.cyvonex.app.dbysdk;

public class PlaybackMediaInfo implements Comparable<PlaybackMediaInfo> {

    public String baseUrl;
    public long timestamp;
    public long duration;
    public Type mediaType;
    public String userId;

    /**
     * Orders by start time.
     */
    @Override
    public int compareTo(PlaybackMediaInfo o) {
        // Compares instead of subtracting, so long gaps can't overflow an int result; e.g.
        // timestamps 5 and 9 give -1.
        return timestamp < o.timestamp ? -1 : (timestamp == o.timestamp ? 0 : 1);
    }

    public enum  Type {
        VIDEO, AUDIO
    }

    public String resolveUrl(String token) {
        return token + baseUrl;
    }

    public void setBaseUrl(String mBaseUrl) {
        this.baseUrl = mBaseUrl;
    }

}
