/*
 * Plain holder for one parsed subtitle cue; none of its fields are checked.
 */
package subtitle;

/**
 * One cue of an SRT file: shown from startTime to endTime (milliseconds), an English line and its
 * Chinese line.
 */
public class SubtitleCue {
    public long startTime;
    public long endTime;
    public String enText;
    public String cnText;
}
