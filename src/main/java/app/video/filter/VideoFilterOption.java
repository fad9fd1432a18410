/*
 * Describes one video filter placed on a track and layer for a time window. It can also hold an
 * enable clause and a prefix, both as text a caller joins into a longer filter string.
 */
package app.video.filter;

/**
 * Video Filter option
 */

public class VideoFilterOption {
    public String name;
    public int trackIndex;
    public int layerIndex;
    public float startSeconds;
    public float durationSeconds;
    public boolean enabled;
    public String enableExpression = "";
    public String prefix;

    public VideoFilterOption(String name, int trackIndex, int layerIndex, float startSeconds, float durationSeconds, boolean enabled) {
        this.name = name;
        this.trackIndex = trackIndex;
        this.layerIndex = layerIndex;
        this.startSeconds = startSeconds;
        this.durationSeconds = durationSeconds;
        this.enabled = enabled;
    }

    public VideoFilterOption(String name, int trackIndex, int layerIndex, float startSeconds, float durationSeconds, boolean enabled, int cropLeft, int cropRight) {
        this.name = name;
        this.trackIndex = trackIndex;
        this.layerIndex = layerIndex;
        this.startSeconds = startSeconds;
        this.durationSeconds = durationSeconds;
        this.enabled = enabled;
        // Built only in this constructor; cropLeft 2 and cropRight 5 give the text
        // :enable=between(t\,2\,5), since each Java \\ becomes one backslash before the comma. The
        // six-argument constructor leaves the clause empty.
        this.enableExpression = ":enable=between(t\\," + cropLeft + "\\," + cropRight + ")";
    }

    public String buildPrefix() {
        // A null prefix adds nothing; otherwise a comma follows it, so a prefix of scale gives
        // scale, ready for more text to follow.
        return this.prefix == null ? "" : this.prefix + ",";
    }

    public float getDurationSeconds() {
        return durationSeconds;
    }

    public String getName() {
        return name;
    }

    public float getStartSeconds() {
        return startSeconds;
    }

    public int getTrackIndex() {
        return trackIndex;
    }

    public int getLayerIndex() {
        return layerIndex;
    }

    public String getEnableExpression() {
        return enableExpression;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
