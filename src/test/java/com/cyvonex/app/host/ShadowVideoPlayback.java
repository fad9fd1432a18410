/*
 * Makes the emulated VideoView move through playback on its own. Setting a path or URI posts an
 * onPrepared callback to the main looper, and start posts an onCompletion callback that runs after
 * the clip's length. The shared counter plays goes up on every start and on every stopPlayback. A
 * completion fires only if nothing has bumped that counter since the start that scheduled it, and
 * only if the view is still in the started state.
 */
package com.cyvonex.app.host;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.VideoView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The emulated device's video view plays what it is given (a device is not rebuilt): Robolectric's
 * keeps the source but never gets ready; this one is ready right after its source is set, and a
 * clip that starts ends after its length (read from the file's header; a second if none).
 * Given by StartApp's and the show-time tests' @Config (not global: other tests drive their views by hand).
 */
@Implements(VideoView.class)
public class ShadowVideoPlayback extends ShadowVideoView {
    /**
     * Bound to the main looper, so the callbacks run only when a test idles or advances that
     * looper, and never from inside the setter or start call.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private int plays;

    @Implementation
    @Override
    protected void setVideoPath(String path) {
        super.setVideoPath(path);
        // The listener is read when the posted task runs, not now, so a listener set after the
        // source still gets onPrepared.
        prepared();
    }

    @Implementation
    @Override
    protected void setVideoURI(Uri uri) {
        super.setVideoURI(uri);
        prepared();
    }

    private void prepared() {
        main.post(() -> {
            if (getOnPreparedListener() != null) {
                getOnPreparedListener().onPrepared(new MediaPlayer());
            }
        });
    }

    @Implementation
    @Override
    protected void start() {
        super.start();
        // Each start keeps its own ticket. For example, start makes plays 1, then stopPlayback
        // makes it 2, so the first start's delayed task sees 1 != 2 and does nothing; a second
        // start makes it 3 and only that one can complete.
        int play = ++plays;
        main.postDelayed(() -> {
            if (play == plays && getCurrentVideoState() == START && getOnCompletionListener() != null) {
                getOnCompletionListener().onCompletion(new MediaPlayer());
            }
        }, lengthMs());
    }

    @Implementation
    @Override
    protected void stopPlayback() {
        super.stopPlayback();
        // Bumping here cancels any completion still pending from an earlier start without removing
        // the posted task.
        plays++;
    }

    private long lengthMs() {
        String path = getVideoPath();
        if (path != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                // A file whose duration can't be read either throws (caught below) or yields null;
                // both end at the 1000 ms default.
                retriever.setDataSource(path);
                String ms = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (ms != null) {
                    return Long.parseLong(ms);
                }
            } catch (RuntimeException ignored) {
                // no header to read: a second
            }
        }
        return 1000;
    }
}
