// Stand-in for ijkplayer-java 0.8.8 (tv.danmaku.ijk.media.player): the ijk player. ijk's native ffmpeg core can't be had, so it plays through
// android.media.MediaPlayer (an AndroidMediaPlayer inside) and keeps the options it is given; the
// "start-on-prepared" player option (on by default, as in ijk) starts playback once prepared.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public final class IjkMediaPlayer extends AbstractMediaPlayer {
    public static final int IJK_LOG_UNKNOWN = 0;
    public static final int IJK_LOG_DEFAULT = 1;
    public static final int IJK_LOG_VERBOSE = 2;
    public static final int IJK_LOG_DEBUG = 3;
    public static final int IJK_LOG_INFO = 4;
    public static final int IJK_LOG_WARN = 5;
    public static final int IJK_LOG_ERROR = 6;
    public static final int IJK_LOG_FATAL = 7;
    public static final int IJK_LOG_SILENT = 8;

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    public static final int SDL_FCC_YV12 = 0x32315659;
    public static final int SDL_FCC_RV16 = 0x36315652;
    public static final int SDL_FCC_RV32 = 0x32335652;

    private static volatile int sLogLevel = IJK_LOG_DEFAULT;
    private static volatile boolean sLoaded;

    private final AndroidMediaPlayer mPlayer = new AndroidMediaPlayer();
    private final Map<String, String> mOptions = new HashMap<>();
    private float mSpeed = 1f;

    public IjkMediaPlayer() {
        mPlayer.setOnPreparedListener(mp -> {
            notifyOnPrepared();
            if (getOptionLong(OPT_CATEGORY_PLAYER, "start-on-prepared", 1) != 0) {
                mPlayer.start();
            }
        });
        mPlayer.setOnCompletionListener(mp -> notifyOnCompletion());
        mPlayer.setOnBufferingUpdateListener((mp, percent) -> notifyOnBufferingUpdate(percent));
        mPlayer.setOnSeekCompleteListener(mp -> {
            notifyOnSeekComplete();
            if (getOptionLong(OPT_CATEGORY_PLAYER, "enable-accurate-seek", 0) != 0) {
                notifyOnInfo(MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE, 0);
            }
        });
        mPlayer.setOnVideoSizeChangedListener((mp, w, h, sarNum, sarDen) -> notifyOnVideoSizeChanged(w, h, sarNum, sarDen));
        mPlayer.setOnErrorListener((mp, what, extra) -> notifyOnError(what, extra));
        mPlayer.setOnInfoListener((mp, what, extra) -> notifyOnInfo(what, extra));
    }

    /**
     * Only sets a flag; ijkplayer's loadLibrariesOnce takes an IjkLibLoader, not an Object, and
     * loads its native libraries through it, or through System.loadLibrary when it is null.
     */
    public static void loadLibrariesOnce(Object libLoader) {
        sLoaded = true;
    }

    public static void native_profileBegin(String libName) {
    }

    public static void native_profileEnd() {
    }

    public static void native_setLogLevel(int level) {
        sLogLevel = level;
    }

    /**
     * Options are only kept in the map under "category:name"; of them only the player-category
     * start-on-prepared and enable-accurate-seek have any effect here, where ijk passes every
     * option to its native core.
     */
    public void setOption(int category, String name, String value) {
        mOptions.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, long value) {
        mOptions.put(category + ":" + name, String.valueOf(value));
    }

    private long getOptionLong(int category, String name, long def) {
        String v = mOptions.get(category + ":" + name);
        if (v == null) {
            return def;
        }
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        try {
            android.media.PlaybackParams params = mPlayer.getInternalMediaPlayer().getPlaybackParams().setSpeed(speed);
            mPlayer.getInternalMediaPlayer().setPlaybackParams(params);
        } catch (RuntimeException e) {
            // not prepared yet: kept for getSpeed
        }
    }

    public float getSpeed(float defaultValue) {
        return mSpeed;
    }

    public void selectTrack(int track) {
        mPlayer.selectTrack(track);
    }

    public void deselectTrack(int track) {
        mPlayer.deselectTrack(track);
    }

    public int getSelectedTrack(int trackType) {
        try {
            return mPlayer.getSelectedTrack(trackType);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        mPlayer.setDisplay(sh);
    }

    @Override
    public void setSurface(Surface surface) {
        mPlayer.setSurface(surface);
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mPlayer.setDataSource(context, uri);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mPlayer.setDataSource(context, uri, headers);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        mPlayer.setDataSource(fd);
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        mPlayer.setDataSource(path);
    }

    @Override
    public void setDataSource(IMediaDataSource mediaDataSource) {
        mPlayer.setDataSource(mediaDataSource);
    }

    @Override
    public String getDataSource() {
        return mPlayer.getDataSource();
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        mPlayer.prepareAsync();
    }

    @Override
    public void start() throws IllegalStateException {
        mPlayer.start();
    }

    @Override
    public void stop() throws IllegalStateException {
        mPlayer.stop();
    }

    @Override
    public void pause() throws IllegalStateException {
        mPlayer.pause();
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public int getVideoWidth() {
        return mPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mPlayer.getVideoHeight();
    }

    @Override
    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        mPlayer.seekTo(msec);
    }

    @Override
    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mPlayer.getDuration();
    }

    @Override
    public void release() {
        mPlayer.release();
        resetListeners();
    }

    @Override
    public void reset() {
        mPlayer.reset();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public int getAudioSessionId() {
        return mPlayer.getAudioSessionId();
    }

    @Override
    public MediaInfo getMediaInfo() {
        // The decoder fields keep AndroidMediaPlayer's fixed "HW", where ijk fills them from its
        // native core; only the player name matches ijk's.
        MediaInfo info = mPlayer.getMediaInfo();
        info.mMediaPlayerName = "ijkplayer";
        return info;
    }

    @Override
    public void setLogEnabled(boolean enable) {
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        mPlayer.setAudioStreamType(streamtype);
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
    }

    /**
     * Always 1 here, taken from AndroidMediaPlayer, where ijk reports the stream's own sample
     * aspect ratio.
     */
    @Override
    public int getVideoSarNum() {
        return mPlayer.getVideoSarNum();
    }

    @Override
    public int getVideoSarDen() {
        return mPlayer.getVideoSarDen();
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        mPlayer.setWakeMode(context, mode);
    }

    @Override
    public void setLooping(boolean looping) {
        mPlayer.setLooping(looping);
    }

    @Override
    public boolean isLooping() {
        return mPlayer.isLooping();
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        return mPlayer.getTrackInfo();
    }
}
