/*
 * Adapts a subtitle-capable ExoPlayer-based player to the AbstractVideoPlayer contract, so callers
 * drive playback through one kernel object. initVideoPlayer must run first. It creates the player,
 * reads a SubtitleVideoModel from the message, and applies looping, subtitles, headers, caching or
 * the data source, speed and listener. Before that, every control method does nothing and every
 * getter returns a default. The player, the placeholder surface and the network-speed samples are
 * shared state, and release frees or resets them.
 */
package player;

import android.content.Context;
import android.media.AudioManager;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.Message;
import android.view.Surface;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SeekParameters;
import com.google.android.exoplayer2.video.PlaceholderSurface;
import com.cyvonex.zalrera.gsyvideoplayer.cache.ICacheManager;
import com.cyvonex.zalrera.gsyvideoplayer.model.VideoOptionModel;
import com.cyvonex.zalrera.h5media.player.exosubtitle.GSYExoSubTitleKernelPlayer;
import com.cyvonex.zalrera.media.exo2.IjkExo2MediaPlayer;

import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

import videoplayer.AbstractVideoPlayer;

public class ExoPlayerKernel extends AbstractVideoPlayer {

    public GSYExoSubTitleKernelPlayer player;



    public Context context;
    public Surface surface;
    public PlaceholderSurface placeholderSurface;
    /**
     * Kilobyte counter and wall-clock time from the previous computeNetSpeed sample; both start at
     * 0 and release resets them.
     */
    public long lastRxKb = 0L;
    public long lastSampleTime= 0L;

    @Override
    public void initVideoPlayer(Context context, Message msg, List<VideoOptionModel> optionModelList, ICacheManager cacheManager) {
        // The application context is stored for later traffic sampling in getNetSpeed.
        this.context = context.getApplicationContext();
        player = new GSYExoSubTitleKernelPlayer(context);
        player.setAudioStreamType (AudioManager.STREAM_MUSIC);

        // The placeholder surface is created once and reused across inits until release nulls it;
        // showDisplay hands it to the player when no real surface is given.
        if (placeholderSurface==null){
            placeholderSurface = PlaceholderSurface.newInstanceV17(context, false);
        }
        // The cast is outside the try, so msg.obj must be a SubtitleVideoModel or init fails
        // before any model settings are applied.
        SubtitleVideoModel gsyModel = (SubtitleVideoModel)msg.obj;
        try {
            player.setLooping(gsyModel.isLooping());
            if(gsyModel.getSubtitles()!=null){
                player.setSubtitleTracks(gsyModel.getSubtitles());

            }
            //设置header
            player.setHeadersEnabled((gsyModel.getMapHeadData() !=null)&&(gsyModel.getMapHeadData().size()>0));
            // With caching requested and a cache manager supplied, the manager sets up the source;
            // otherwise the player gets its own cache flag, directory and extension override
            // before the URL is set directly.
            if (gsyModel.isCache() && cacheManager != null) {
                cacheManager.doCacheLogic(context, player, gsyModel.getUrl(), gsyModel.getMapHeadData(), gsyModel.getCachePath());
            } else {
                player.setCacheEnabled(gsyModel.isCache());
                player.setCacheDir(gsyModel.getCachePath());
                player.setOverrideExtension(gsyModel.getOverrideExtension());
                player.setDataSource(context, Uri.parse(gsyModel.getUrl()), gsyModel.getMapHeadData());
            }
            // Speed is applied only for positive values other than 1, e.g. 1.5 or 0.5; 1, 0 and
            // negatives leave the default rate.
            if (gsyModel.getSpeed() != 1 &&
                    gsyModel.getSpeed() > 0) {
                player.setPlaybackSpeed(gsyModel.getSpeed(), 1);
            }
            if(gsyModel.getListener() !=null){
                player.setPlayerListener(gsyModel.getListener());

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even when configuration threw, since the catch only logs.
        onPlayerInitialized(gsyModel);
    }

    @Override
    public long getNetSpeed() {
        if (player!=null){
            // Sampling only happens once a player exists; each call also advances the stored
            // sample, so the rate covers the time since the previous call.
            return computeNetSpeed(context);
        }
        return 0L;
    }

    /**
     * 注销资源
     */
    @Override
    public void release() {
        if (player != null) {
            // The surface is detached before the player is released.
            player.setSurface(null);
            player.release();
        }
        if (placeholderSurface!=null){
            placeholderSurface.release();
            // Nulling lets the next initVideoPlayer build a fresh placeholder.
            placeholderSurface = null;
        }
        // Resetting the samples makes the next speed reading start from zero baselines.
        lastRxKb = 0;
        lastSampleTime = 0;
    }

    @Override
    public int getVideoWidth() {
        return player != null ? player.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return player != null ? player.getVideoHeight() : 0;
    }

    @Override
    public int getVideoSarNum() {
        // Sample aspect ratio defaults to 1/1, square pixels, when there is no player.
        return player != null ? player.getVideoSarNum() : 1;
    }

    @Override
    public int getVideoSarDen() {
        return player != null ? player.getVideoSarDen() : 1;
    }

    @Override
    public IMediaPlayer getMediaPlayer() {
        return player;
    }

    @Override
    public void setNeedMute(boolean needMute) {
        if (player != null) {
            if (needMute) {
                // Muting sets both channel volumes to 0; unmuting restores full volume 1 rather
                // than any earlier level set through setVolume.
                player.setVolume(0, 0);
            } else {
                player.setVolume(1, 1);
            }
        }
    }


    @Override
    public void setSpeed(float speed, boolean soundTouch) {
        if (player != null) {
            try {
                player.setPlaybackSpeed(speed, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setSpeedPlaying(float speed, boolean soundTouch) {
    }

    @Override
    public void showDisplay(Message msg) {
        if (player == null) return;
        // A null message object means no surface was given; the placeholder is set on the player
        // instead of null.
        if (msg.obj == null) {
            player.setSurface(placeholderSurface);

        } else {
            surface = (Surface) msg.obj;
            player.setSurface(surface);

        }
    }


    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
    }

    @Override
    public void releaseSurface() {
        // Only the stored reference is cleared; the player is not told, so it keeps whatever
        // surface showDisplay last set.
        if (surface != null) {
            surface = null;
        }
    }

    /**
     * 开始播放
     */
    @Override
    public void start() {
        if (player != null) {
            player.start();
        }
    }

    @Override
    public void stop() {
        if (player != null) {
            player.stop();
        }
    }


    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public boolean isSurfaceSupportLockCanvas() {
        return false;
    }

    @Override
    public void setVolume(float left, float right) {
        if (player != null) {
            player.setVolume(left, right);
        }
    }

    public void setSubtitle(String src) {
        if (player != null) {
            player.loadSubtitle(src);
        }
    }

    @Override
    public void seekTo(long time) {
        if (player != null) {
            player.seekTo(time);
        }
    }

    @Override
    public long getDuration() {
        return player != null ? player.getDuration() : 0;
    }

    @Override
    public long getCurrentPosition() {
        return player != null ? player.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferedPercentage() {
        // Buffer percentage comes from the IjkExo2MediaPlayer API, which the cast assumes the
        // player implements.
        return player != null ? ((IjkExo2MediaPlayer) player).getBufferPercent() : 0;
    }
    public void setSeekParameters(@Nullable SeekParameters seekParameters) {
        if (player != null) {
            ((IjkExo2MediaPlayer) player).applySeekParameters(seekParameters);
        }
    }
    public void addListener(Player.Listener listener) {
        if (player != null){
            player.addPlayerListener(listener);

        }
    }
    public void removeListener(Player.Listener listener){
        if (player != null){
            player.removePlayerListener(listener);

        }
    }
    /**
     * Returns download speed in KB per second from the change in the received-byte counter since
     * the previous call.
     */
    public final long computeNetSpeed(Context context) {

        if (context == null) {
            return 0L;
        }
        long rxKb;
        // The per-UID counter is only checked against UNSUPPORTED; when supported, rxKb is
        // replaced by the device-wide total converted to KB, and when unsupported it becomes 0.
        rxKb = TrafficStats.getUidRxBytes(context.getApplicationInfo().uid);
        if (rxKb == TrafficStats.UNSUPPORTED) {
            rxKb = 0;
        } else {
            rxKb = TrafficStats.getTotalRxBytes() / 1024;
        }

        long time = System.currentTimeMillis();
        long timeStamp = time - lastSampleTime;
        // Two calls in the same millisecond return 0 and keep the old sample, avoiding division by
        // zero.
        if (timeStamp == 0) {
            return timeStamp;
        }
        //毫秒转换
        long speed = ((rxKb - lastRxKb) * 1000 / timeStamp);
        lastSampleTime = time;
        lastRxKb = rxKb;
        return speed;
    }
}
