package videoplayer;

import android.content.Context;
import android.os.Message;

import com.cyvonex.zalrera.gsyvideoplayer.cache.ICacheManager;
import com.cyvonex.zalrera.gsyvideoplayer.model.GSYModel;
import com.cyvonex.zalrera.gsyvideoplayer.model.VideoOptionModel;
import com.cyvonex.zalrera.gsyvideoplayer.player.IPlayerManager;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Stand-in for the (renamed) GSYVideoPlayer library (BasePlayerManager): a playback kernel the
 * media manager drives.
 */
public abstract class AbstractVideoPlayer implements IPlayerManager {

    public abstract void initVideoPlayer(Context context, Message msg, List<VideoOptionModel> optionModelList, ICacheManager cacheManager);

    public abstract long getNetSpeed();

    public abstract int getVideoWidth();

    public abstract int getVideoHeight();

    public abstract int getVideoSarNum();

    public abstract int getVideoSarDen();

    public abstract IMediaPlayer getMediaPlayer();

    public abstract void setSpeedPlaying(float speed, boolean soundTouch);

    public abstract void showDisplay(Message msg);

    public abstract void releaseSurface();

    public abstract boolean isSurfaceSupportLockCanvas();

    public abstract void setVolume(float left, float right);

    public abstract int getBufferedPercentage();

    /**
     * Called once the kernel has its data source; nothing by default.
     */
    public void onPlayerInitialized(GSYModel model) {
    }
}
