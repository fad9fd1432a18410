/*
 * Integer codes for player states: unknown is -1 and the others run from 1 to 6, so no state has
 * the value 0.
 */
package playback3;

public class PlayerState {
    public static final int UnKnow = -1;
    public static final int Ready = 1;
    public static final int Loading = 2;
    public static final int Playing = 3;
    public static final int Paused = 4;
    public static final int Finished = 5;
    public static final int Error = 6;
}
