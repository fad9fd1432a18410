// Stand-in for the ijkplayer sample's media controller interface (tv.danmaku.ijk.media.example.widget.media.IMediaController,
// here under the package the app names). No registry serves it: the members its implementers override.
package ijkplayer.media.widget;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {
    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void show(int timeout);

    void show();

    void showOnce(View view);
}
