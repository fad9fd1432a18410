/*
 * Extends the generic video model with the subtitle tracks and player listener that
 * ExoPlayerKernel.initVideoPlayer reads from the message object; when either is null, the kernel
 * skips it.
 */
package player;

import com.google.android.exoplayer2.Player;
import com.cyvonex.zalrera.gsyvideoplayer.model.GSYModel;

import java.io.File;
import java.util.List;
import java.util.Map;

public class SubtitleVideoModel extends GSYModel {
    public List<SubtitleTrack>subtitles;
    public Player.Listener listener;

    public SubtitleVideoModel(String url, List<SubtitleTrack> subtitles,Player.Listener listener, Map<String, String> mapHeadData, boolean loop, float speed, boolean cache, File cachePath, String overrideExtension) {
        // URL, headers, looping, speed and cache settings go to the base model; only subtitles and
        // listener are kept here.
        super(url, mapHeadData, loop, speed, cache, cachePath, overrideExtension);
        this.subtitles = subtitles;
        this.listener = listener;
    }

    public List<SubtitleTrack> getSubtitles() {
        return subtitles;
    }

    public Player.Listener getListener() {
        return listener;
    }

    public void setSubtitles(List<SubtitleTrack> subtitles) {
        this.subtitles = subtitles;
    }

    public void setListener(Player.Listener listener) {
        this.listener = listener;
    }
}
