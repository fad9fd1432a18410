/*
 * Static holder for one playback tracker: track forwards each TrackInfo to it, and does nothing
 * when no tracker is set.
 */
package tracking3;

import com.cyvonex.playbacksdk.track.IPlaybackTracker;
import com.cyvonex.playbacksdk.track.TrackInfo;

public class TrackReporter {
    public static IPlaybackTracker tracker;

    public static void setTracker(IPlaybackTracker tracker) {
        TrackReporter.tracker = tracker;
    }

    public static void track(TrackInfo trackInfo) {
        // Copying the field to a local keeps a concurrent clearTracker from nulling it between the
        // check and the call.
        IPlaybackTracker current = tracker;
        if (current != null) {
            current.track(trackInfo);
        }
    }

    public static void clearTracker() {
        tracker = null;
    }

}
