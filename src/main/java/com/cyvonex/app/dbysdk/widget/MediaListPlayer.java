/*
 * Plays an ordered list of media segments as one continuous timeline running from startOffset to
 * endPosition, and exposes it through the IMediaPlayer interface. Positions passed in and out are
 * relative to startOffset, and each lookup adds startOffset back before comparing against a
 * segment's global timestamp. Inside a segment, a real ijk or Android player does the playing;
 * openMedia creates a new one for each segment. Inside a gap, a virtual clock built on
 * SystemClock.uptimeMillis advances the position, while a 100 ms ticker watches for the segment
 * that prepareAtPosition has already begun preparing. setPlaylist has to come before prepareAsync,
 * seekTo or start, because mediaList is iterated without a null check.
 */
package com.cyvonex.app.dbysdk.widget;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.cyvonex.app.dbysdk.PlaybackHosts;
import com.cyvonex.app.dbysdk.PlaybackMediaInfo;

import ijkplayer.application.Settings;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.MediaInfo;
import tv.danmaku.ijk.media.player.TextureMediaPlayer;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * Playback state is spread across flags that several paths read. fakePlaying and fakeClockRunning
 * select the virtual clock. prepared, seekPending and preparing track where the current segment is
 * in its load-and-seek sequence. savedPosition holds the timeline position whenever the inner
 * player is not the source of it.
 */
public class MediaListPlayer extends AbstractMediaPlayer {

    public static final boolean DEFAULT_FLAG = false;

    /**
     * createPlayer maps AUDIO_ONLY to the ijk option that disables video and VIDEO_ONLY to the one
     * that disables audio; VIDEO_AND_AUDIO sets neither.
     */
    public static final int MEDIA_TYPE_VIDEO_ONLY = 1;
    public static final int MEDIA_TYPE_AUDIO_ONLY = 2;
    public static final int MEDIA_TYPE_VIDEO_AND_AUDIO = 0;

    /**
     * Read through settings.getPlayer() in openMedia. ANDROID builds an AndroidMediaPlayer and EXO
     * throws, while IJK, RESERVED_2 and any other value fall into the default ijk branch.
     */
    public static final int PLAYER_TYPE_IJK = 0;
    public static final int PLAYER_TYPE_ANDROID = 1;
    public static final int PLAYER_TYPE_RESERVED_2 = 2;
    public static final int PLAYER_TYPE_EXO = 3;

    public static final int SEEK_MODE_4 = 0x04;
    public static final int SEEK_MODE_5 = 0x05;

    public static final int BUFFER_LIMIT_99 = 0x63;
    public static final int BUFFER_LIMIT_100 = 0x64;
    public static final int BUFFER_LIMIT_200 = 0xc8;

    public static interface OnMediaPlayStatusChangedListener {
        void onMediaStart();
        void onMediaEnd();
    }

    public static interface OnMediaBufferingListener {
        void onMediaBufferStart(IMediaPlayer player);
        void onMediaBuffering(IMediaPlayer player, int percent);
        void onMediaBufferEnd(IMediaPlayer player);
    }

    public String logTag = "MediaListPlayer";

    public long startOffset; // 起始offset
    public long endPosition; // 结束位置
    public long duration; // 总时长（可播放部分）
    public long initialSeekPosition = 0; // 进入的时候需要跳转到的位置
    public long savedPosition = 0; // 当前保存的播放位置

    /**
     * Raw resume point on the global timeline as given to setPlaylist; its relative, range-checked
     * form initialSeekPosition is what prepareAsync seeks to.
     */
    public long resumePosition;
    /**
     * Set when the current inner player reports prepared, and cleared by seekTo, by
     * prepareAtPosition and by a load error during a gap. resumeRealPlayback will not start a
     * player without it.
     */
    public boolean prepared = false;
    public boolean buffering = false;
    /**
     * True from seekTo until the seek settles. While it is set, preparedListener seeks the new
     * player to savedPosition, and getCurrentPosition stops reporting the segment's start.
     */
    public boolean seekPending = false;

    public PlaybackMediaInfo currentMedia;
    public PlaybackMediaInfo pendingMedia; // TODO 可能要移除 没想到用
    public ArrayList<PlaybackMediaInfo> mediaList;
    public IMediaPlayer mediaPlayer;
    public SurfaceHolder surfaceHolder;
    public OnMediaPlayStatusChangedListener playStatusListener;
    public OnMediaBufferingListener bufferingListener;
    public Handler handler;
    public Settings settings;

    public int mediaType;

    /**
     * Installed by openMedia when fake is true; it skips preparedListener's seek logic and reports
     * prepared straight away.
     */
    public IMediaPlayer.OnPreparedListener fakePreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer player) {
            notifyOnPrepared();
        }
    };
    /**
     * Posted by seekTo when the target lies in a gap, so a seek with no inner player still ends in
     * seekCompleteListener. Passing this object as the player gets it past that listener's
     * identity check.
     */
    public Runnable seekCompleteRunnable = new Runnable() {
        @Override
        public void run() {
            seekCompleteListener.onSeekComplete(MediaListPlayer.this);
        }
    };

    /* prepare proc
     * 1. prepareAsync, what do we need to surface?
     * 2. cache the current start position
     */
    public boolean preparing = false;

    // called when we need to get the media to start
    public IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer player) {
            // Callbacks from a player that openMedia has since replaced are ignored. Nothing is
            // seeked unless seekPending is set, so a segment prepared ahead by prepareAtPosition
            // stays prepared until the ticker or start calls resumeRealPlayback.
            if (player != mediaPlayer) {
                return;
            }
            prepared = true;
            if (seekPending) {
                // Converts the timeline position into an offset within the segment. With
                // startOffset 1000, savedPosition 5000 and a segment timestamp of 4000, the player
                // seeks to 2000. A negative result takes neither branch and leaves the player
                // prepared but not seeked.
                long startPosition = savedPosition + startOffset - currentMedia.timestamp;
                if (startPosition > 0) {
                    player.seekTo(startPosition);
                    player.start();
                } else if (startPosition == 0) {
                    if (preparing) {
                        seekPending = false;
                        preparing = false;
                        handler.obtainMessage(PLAYER_PREPARED).sendToTarget();
                    } else {
                        player.seekTo(startPosition);
                        player.start();
                    }
                }
            }
        }
    };

    // TODO when we need to switch to another media, we need to record the position and prepare the new file data source
    public IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer player) {
            // findMediaAt treats a segment's duration as its global end time, so subtracting
            // startOffset turns it into a timeline position. For example, an end of 9000 with
            // startOffset 1000 gives 8000.
            savedPosition = currentMedia.duration - startOffset;
            // If the end lands in a gap or at the start of the next media, the clock advances to
            // it. Otherwise ending while still inside the current media is reported as an error.
            if (isOutsideMedia(savedPosition) || findMediaAt(savedPosition) != currentMedia) {
                prepareAtPosition();
            } else {
                // 1000001 is the same code resumeRealPlayback reports for an unprepared player.
                errorListener.onError(MediaListPlayer.this, 1000001, 0);
            }
        }
    };
    // seek complete TODO when is is called?
    public IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer player) {
            if (player != mediaPlayer && player != MediaListPlayer.this) { // 忽略不是当前player触发的回调
                return;
            }
            // The inner player's seek and the gap path both land here, and both leave the timeline
            // paused. During prepareAsync the seek completes preparation; otherwise it is reported
            // as a seek. The pause undoes the start that preparedListener issued right after
            // seeking, and it saves the position reached.
            seekPending = false;
            if (preparing) {
                preparing = false;
                pause();
                notifyOnPrepared();
            } else {
                pause();
                notifyOnSeekComplete();
            }
        }
    };

    /**
     * Buffering percent and video size are forwarded without the identity check that the info and
     * error listeners apply.
     */
    public IMediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer player, int percent) {
            notifyOnBufferingUpdate(percent);
        }
    };
    public IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer player, int width, int height, int sar_num, int sar_den) {
            notifyOnVideoSizeChanged(width, height, sar_num, sar_den);
        }
    };
    public IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer player, int what, int extra) {
            if (player != mediaPlayer) { // 忽略不是当前player触发的回调
                return true;
            }
            // Only the buffering start and end codes are acted on; every code returns true,
            // whichever player sent it.
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    MediaListPlayer.this.beginBuffering();
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    MediaListPlayer.this.endBuffering();
                    break;
            }
            return true;
        }
    };
    public IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer player, int arg1, int arg2) {
            if (player != mediaPlayer && player != MediaListPlayer.this) { // 忽略不是当前player触发的回调
                return true;
            }
            // While the virtual clock covers a gap, a load error on the segment prepared ahead is
            // held back. Clearing prepared makes resumeRealPlayback report error 1000001 once the
            // ticker reaches that segment, which happens after stopFakePlayback has cleared
            // fakePlaying.
            if (fakePlaying) {
                Log.i(logTag, "onError: media load error while fake playing");
                prepared = false;
                return true;
            }
            return notifyOnError(arg1, arg2);
        }
    };

    /**
     * True while the position lies in a gap or is waiting for the next segment; the virtual clock
     * then supplies getCurrentPosition and isPlaying.
     */
    public boolean fakePlaying = false;
    /**
     * Separates a running virtual clock from one parked by a seek into a gap or by pause.
     */
    public boolean fakeClockRunning = false;
    /**
     * fakeStartUptime and fakeStartPosition anchor the clock: the position is fakeStartPosition
     * plus the uptime elapsed since fakeStartUptime.
     */
    public long fakeStartUptime;
    public long fakeStartPosition;
    /**
     * Runs every 100 ms while the virtual clock runs. It reports completion once the timeline end
     * is reached, and hands over to the real player as soon as the position enters the segment
     * that prepareAtPosition opened. In every other case, still in a gap or in a different
     * segment, it reschedules itself.
     */
    public Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            if (!fakePlaying) {
                return;
            }
            long currentTime = getCurrentPosition();
            // getCurrentPosition clamps to duration, so this check fires once the clock reaches
            // the end, and no further tick is scheduled.
            if (currentTime >= duration) {
                savedPosition = duration;
                notifyOnCompletion();
                return;
            }
            savedPosition = currentTime;

            PlaybackMediaInfo nextMedia = findMediaAt(currentTime);
            if (nextMedia == null || nextMedia != currentMedia) {
                scheduleProgress();
            } else {
                stopFakePlayback();
                resumeRealPlayback();
            }
        }
    };

    /**
     *
     * @param context context used to read the player settings
     * @param mediaType the media type of the contents. eg: video (include audio) or audio only
     */
    public MediaListPlayer(Context context, int mediaType) {
        this.settings = new Settings(context);
        this.mediaType = mediaType;

        // The handler prefers the calling thread's looper, so PLAYER_PREPARED messages, posted
        // seek completions and ticks run on the thread that built the player. The main looper is
        // the fallback for a thread without one.
        Looper looper;
        if ((looper = Looper.myLooper()) != null) {
            handler = new PlayerHandler(looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            handler = new PlayerHandler(looper);
        } else {
            handler = new PlayerHandler();
        }
    }

    /**
     * Builds an unprepared inner player of the given type. The ijk branch takes decoder, audio
     * output and pixel format from settings, and turns off start-on-prepared so that playback
     * begins only through this class's start calls. That branch leaves the player null when
     * mediaList is null or empty. The detached-surface-texture setting wraps whatever was built in
     * a TextureMediaPlayer.
     */
    public IMediaPlayer createPlayer(int playerType) {
        IMediaPlayer mediaPlayer = null;
        switch (playerType) {
            case PLAYER_TYPE_ANDROID:
                mediaPlayer = new AndroidMediaPlayer();
                break;
            case PLAYER_TYPE_IJK:
            default:
                if (mediaList != null && mediaList.size() > 0) {
                    IjkMediaPlayer ijkMediaPlayer = new IjkMediaPlayer();
                    mediaPlayer = ijkMediaPlayer;
                    if (mediaType == MEDIA_TYPE_AUDIO_ONLY) {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "vn", 1);
                    } else if (mediaType == MEDIA_TYPE_VIDEO_ONLY) {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "an", 1);
                    }
                    if (settings.getUsingMediaCodec()) {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);

                        if (settings.getUsingMediaCodecAutoRotate()) {
                            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
                        } else {
                            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0);
                        }

                        if (settings.getMediaCodecHandleResolutionChange()) {
                            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
                        } else {
                            ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 0);
                        }
                    } else {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0);
                    }

                    if (settings.getUsingOpenSLES()) {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 1);
                    } else {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
                    }

                    String pixelFormat = settings.getPixelFormat();
                    // An empty pixel format setting falls back to the SDL_FCC_RV32 overlay format.
                    if (TextUtils.isEmpty(pixelFormat)) {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
                    } else {
                        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", pixelFormat);
                    }
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 1);
                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);

                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 1);

                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "http-detect-range-support", 1);

                    ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 48);
                }
                break;
            case PLAYER_TYPE_EXO:
                throw new RuntimeException("no exo player!");
        }
        if (this.settings.getEnableDetachedSurfaceTextureView()) {
            mediaPlayer = new TextureMediaPlayer(mediaPlayer);
        }
        return mediaPlayer;
    }

    /*
     * main functions
     */
    public void setPlaylist(ArrayList<PlaybackMediaInfo> playlist, long startOffset, long endPosition, long resumePosition) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // set media list and position
        this.startOffset = startOffset;
        this.endPosition = endPosition;
        this.resumePosition = resumePosition;
        // The playable span of the timeline; for example, startOffset 1000 and endPosition 61000
        // give 60000. getCurrentPosition and the ticker clamp against it.
        this.duration = endPosition - startOffset;
        mediaList = playlist;
        // A null playlist becomes empty, so lookups find no media and every position counts as a
        // gap.
        if (mediaList == null) {
            mediaList = new ArrayList<>();
        }

        // Makes the resume point relative and range-checks it. With startOffset 1000 and duration
        // 60000, resumePosition 31000 gives 30000, while 500 (giving -500) or 61000 (giving 60000)
        // falls back to 0.
        long tmpPosition = resumePosition - this.startOffset;
        if (tmpPosition < 0 || tmpPosition >= this.duration) {
            tmpPosition = 0;
        }
        this.initialSeekPosition = tmpPosition;
    }

    public void appendLogTag(String suffix) {
        // Each call adds another separator and suffix, so tags accumulate rather than replace.
        logTag = logTag + "|" + suffix;
    }

    @Override
    public int getAudioSessionId() {
        if (mediaPlayer != null) {
            return mediaPlayer.getAudioSessionId();
        }
        return 0;
    }

    @Override
    public long getCurrentPosition() {
        // A running clock extrapolates from its anchor: started at 8000, it reports 10500 after
        // 2500 ms of uptime, never more than duration. A parked clock reports savedPosition.
        if (fakePlaying) {
            if (fakeClockRunning) {
                long virtualNow = SystemClock.uptimeMillis();
                long currentTime = fakeStartPosition + (virtualNow - fakeStartUptime);
                if (currentTime > duration) {
                    currentTime = duration;
                }
                return currentTime;
            }
            return savedPosition;
        }
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                // The inner player's position is within the segment, so the segment's timeline
                // start is added: timestamp 4000, startOffset 1000 and player position 500 give
                // 3500.
                return currentMedia.timestamp - startOffset + mediaPlayer.getCurrentPosition();
            }
            // A freshly opened segment with no seek under way reports its own start. During a
            // pending seek, or once prepared but paused, savedPosition holds the position.
            if (!prepared && !seekPending) {
                return currentMedia.timestamp - startOffset;
            }
            return savedPosition;
        }
        return 0;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public MediaInfo getMediaInfo() {
        if (mediaPlayer != null) {
            return mediaPlayer.getMediaInfo();
        }
        return null;
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        if (mediaPlayer != null) {
            return mediaPlayer.getTrackInfo();
        }
        return null;
    }

    @Override
    public int getVideoHeight() {
        if (mediaPlayer != null) {
            return mediaPlayer.getVideoHeight();
        }
        return 0;
    }

    @Override
    public int getVideoSarDen() {
        if (mediaPlayer != null) {
            return mediaPlayer.getVideoSarDen();
        }
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        if (mediaPlayer != null) {
            return mediaPlayer.getVideoSarNum();
        }
        return 0;
    }

    @Override
    public int getVideoWidth() {
        if (mediaPlayer != null) {
            return mediaPlayer.getVideoWidth();
        }
        return 0;
    }

    public final boolean isOutsideMedia(long position) {
        // Returns true exactly where findMediaAt returns null. The early return at the first
        // segment that starts later relies on the ordering noted below.
        long globalPos = position + startOffset; // shift to global
        // presumed sorted by timestamp
        for (PlaybackMediaInfo info : mediaList) {
            if (globalPos < info.timestamp) { // before any media
                return true;
            } else if (globalPos >= info.timestamp && globalPos < info.duration) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean isPlaying() {
        // In a gap the answer comes from the virtual clock. Reaching the null check means
        // fakePlaying is false, so a position with no segment reports not playing.
        if (fakePlaying) {
            return fakeClockRunning;
        }
        if (findMediaAt(getCurrentPosition()) == null) { // skipping
            return fakePlaying;
        }
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    /*
     * playback overrides
     */

    @Override
    public void pause() throws IllegalStateException {
        // The wake lock is dropped first in both modes. In a gap the clock is frozen but fake mode
        // is kept. Otherwise the timeline position is saved before pausing, and a later start
        // continues from savedPosition either way.
        stayAwake(false);
        // support pause if play real fake
        if (fakePlaying) {
            suspendFakePlayback();
        } else {
            if (mediaPlayer != null) {
                long currentTime = getCurrentPosition();
                savedPosition = currentTime;
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
            }
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        // Preparation is done by seeking to initialSeekPosition. preparing makes the seek path
        // report onPrepared instead of seek completion. That report comes either through the
        // PLAYER_PREPARED message (for a gap or offset 0) or from seekCompleteListener after the
        // inner player seeks.
        preparing = true;
        /*
         * 1. must a list of media file
         * 2. register 'prepared'
         * 3. prepare asynchronously
         * 4. notify
         */
        seekTo(initialSeekPosition);
    }

    @Override
    public void release() {
        stayAwake(false);
        // Unlike reset, release also clears the listeners registered on this object.
        super.resetListeners();

        stopFakePlayback();

        releaseMediaPlayer();
    }

    @Override
    public void reset() {
        stayAwake(false);

        stopFakePlayback();

        releaseMediaPlayer();
    }

    @Override
    public void seekTo(long position) throws IllegalStateException {
        // A position in a gap needs no player: the player is released, the clock is parked at the
        // position, and the result is posted through the handler, so it arrives asynchronously. A
        // position inside a segment opens a new inner player even for the same segment, and the
        // actual seek happens in preparedListener once it prepares.
        PlaybackMediaInfo media = findMediaAt(position);
        seekPending = true;
        if (media == null) {
            savedPosition = position;
            fakePlaying = true;
            fakeClockRunning = false;

            dispatchMediaEnd();
            releaseMediaPlayer();
            if (preparing) {
                preparing = false;
                seekPending = false;
                handler.obtainMessage(PLAYER_PREPARED).sendToTarget();
            } else {
                handler.post(seekCompleteRunnable);
            }
            return;
        }
        // Leaving fake mode here cancels pending ticks, so the ticker cannot switch playback while
        // the new segment loads.
        stopFakePlayback();
        savedPosition = position;
        try {
            PlaybackMediaInfo preMedia = currentMedia;
            openMedia(media, false);
            prepared = false;
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
            // prepare failed
            notifyOnError(MEDIA_ERROR_IO, 0);
        }
    }

    @Override
    public void setAudioStreamType(int streamType) {
        if (mediaPlayer != null) {
            mediaPlayer.setAudioStreamType(streamType);
        }
        // Kept so that every player openMedia creates later gets the same stream type.
        audioStreamType = streamType;
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(sh);
        }
        // Kept so that each player created by openMedia gets the holder too.
        surfaceHolder = sh;
        updateSurfaceScreenOn();
    }

    @Override
    public void setLogEnabled(boolean enable) {
    }

    public void setOnMediaBufferingListener(OnMediaBufferingListener listener) {
        bufferingListener = listener;
    }

    public void setOnMediaPlayStatusChangedListener(OnMediaPlayStatusChangedListener listener) {
        playStatusListener = listener;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        // Only a change triggers updateSurfaceScreenOn.
        if (screenOnWhilePlaying != screenOn) {
            screenOnWhilePlaying = screenOn;
            updateSurfaceScreenOn();
        }
    }

    @Override
    public void setSurface(Surface surface) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    @Override
    public void setWakeMode(Context context, int mode) {
        // Replaces any existing lock, carrying over whether it was held. ON_AFTER_RELEASE is added
        // to the requested mode, and reference counting is off, so one release in stayAwake frees
        // it however often it was acquired.
        boolean washeld = false;
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                washeld = true;
                wakeLock.release();
            }
            wakeLock = null;
        }

        PowerManager pm = (PowerManager)context.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(mode | PowerManager.ON_AFTER_RELEASE, MediaListPlayer.class.getName());
        wakeLock.setReferenceCounted(false);
        if (washeld) {
            wakeLock.acquire();
        }
    }

    @Override
    public void start() throws IllegalStateException {
        stayAwake(true);
        // A position inside a segment resumes the already prepared player. Any other position
        // starts the virtual clock from savedPosition and begins preparing the next segment.
        if (!isOutsideMedia(savedPosition)) {
            resumeRealPlayback();
        } else {
            prepareAtPosition();
        }
    }

    public final void stayAwake(boolean awake) {
        // The lock is acquired or released only on a change of state, so repeated calls add
        // nothing; awakeRequested is recorded even without a lock.
        if (wakeLock != null) {
            if (awake && !wakeLock.isHeld()) {
                wakeLock.acquire();
            } else if (!awake && wakeLock.isHeld()) {
                wakeLock.release();
            }
        }
        awakeRequested = awake;
        updateSurfaceScreenOn();
    }

    @Override
    public void stop() throws IllegalStateException {
        // Outside a gap this leaves savedPosition at 0 and stops the inner player. In a gap,
        // stopFakePlayback replaces savedPosition with the clock's position and no player is
        // touched.
        savedPosition = 0;
        stayAwake(false);
        if (fakePlaying) {
            stopFakePlayback();
            return;
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Override
    public String getDataSource() {
        // Sources come only from setPlaylist; the setDataSource overloads below do nothing.
        return null;
    }

    @Override
    public boolean isLooping() {
        return false;
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // make sure playlist is set via setPlaylist() with playable media list
    }

    @Override
    public void setKeepInBackground(boolean enable) {
    }

    @Override
    public void setLooping(boolean looping) {
    }

    /**
     * Returns the segment covering a timeline position. The global position is compared against
     * each timestamp and against duration as the segment's exclusive global end. With startOffset
     * 1000 and a segment at 4000 ending at 9000, positions 3000 through 7999 map to it and 8000
     * does not.
     */
    public final PlaybackMediaInfo findMediaAt(long position) {
        long globalPos = position + startOffset; // shift to global
        // presumed sorted by timestamp
        for (PlaybackMediaInfo info : mediaList) {
            if (globalPos < info.timestamp) { // before any media
                return null;
            } else if (globalPos >= info.timestamp && globalPos < info.duration) {
                return info;
            }
        }
        return null;
    }

    /**
     * Returns the first segment starting at or after the position, not one already in progress.
     * With startOffset 0 and segments at 0 and 10000, position 2000 returns the segment at 10000;
     * the result is null when no segment starts later.
     */
    public final PlaybackMediaInfo findNextMediaAt(long position) {
        long globalPos = startOffset + position; // shift to global
        for (PlaybackMediaInfo info : mediaList) {
            if (info.timestamp >= globalPos) {
                return info;
            }
        }
        return null;
    }

    /**
     * Follows list order rather than timestamps; returns null for the last segment or for one not
     * in the list.
     */
    public final PlaybackMediaInfo getNextMedia(PlaybackMediaInfo current) {
        int index = mediaList.indexOf(current);
        if (index < 0 || index >= mediaList.size() - 1) {
            return null;
        }
        return mediaList.get(index + 1);
    }

    public final void dispatchMediaEnd() {
        if (playStatusListener != null) {
            playStatusListener.onMediaEnd();
        }
    }

    public final void dispatchMediaStart() {
        if (playStatusListener != null) {
            playStatusListener.onMediaStart();
        }
    }

    public final void scheduleProgress() {
        // The 100 ms gap between ticks bounds how late the switch from the virtual clock to a
        // segment, or the completion at the end, can happen.
        handler.postDelayed(progressTicker, 100); //TODO time constant
    }

    public final void beginBuffering() {
        // Buffering start is suppressed during a gap, so the listener hears nothing about a
        // segment being prepared ahead; buffering end is always forwarded.
        if (fakePlaying) {
            return;
        }
        buffering = true;
        if (bufferingListener != null) {
            bufferingListener.onMediaBufferStart(this);
        }
    }

    public final void dispatchBuffering(int percent) {
        if (bufferingListener != null) {
            bufferingListener.onMediaBuffering(this, percent);
        }
    }

    public final void endBuffering() {
        buffering = false;
        if (bufferingListener != null) {
            bufferingListener.onMediaBufferEnd(this);
        }
    }

    /**
     * Replaces the inner player with a new one for data. The old player is released first, every
     * callback is wired to this object's listeners so their identity checks accept only the new
     * player, and the saved stream type and display carry over. The player is left unprepared:
     * callers clear prepared and call prepareAsync. currentMedia is assigned only after
     * setDataSource returns.
     */
    public final void openMedia(PlaybackMediaInfo data, boolean fake) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        // TODO 判断视频源文件可用性
        if (data == null) {
            return;
        }
        releaseMediaPlayer();
        // setDataSource of data in media list
        mediaPlayer = createPlayer(settings.getPlayer());
        if (fake) {
            mediaPlayer.setOnPreparedListener(fakePreparedListener);
        } else {
            mediaPlayer.setOnPreparedListener(preparedListener);
        }
        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
        mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
        mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
        mediaPlayer.setOnErrorListener(errorListener);
        mediaPlayer.setOnInfoListener(infoListener);
        mediaPlayer.setAudioStreamType(audioStreamType);
        if (surfaceHolder != null) {
            mediaPlayer.setDisplay(surfaceHolder);
        }
        // The URL is resolved against the host current at open time, so each segment uses
        // whichever host is current when it is opened.
        mediaPlayer.setDataSource(data.resolveUrl(PlaybackHosts.currentHost()));
        currentMedia = data;
        updateSurfaceScreenOn();
    }

    public final void prepareAtPosition() {
        // Starts the virtual clock at savedPosition and, at the same time, opens and prepares the
        // next segment starting at or after it, so the ticker can start that segment once the
        // clock reaches it. With no later segment the player is released, and the clock alone runs
        // to the end, where the ticker reports completion.
        fakeStartUptime = SystemClock.uptimeMillis();
        fakeStartPosition = savedPosition;
        PlaybackMediaInfo nextMedia = findNextMediaAt(fakeStartPosition);
        if (nextMedia != null) {
            try {
                openMedia(nextMedia, false);
                prepared = false;
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                notifyOnError(MEDIA_ERROR_IO, 0);
            }
        } else {
            releaseMediaPlayer();
        }
        fakePlaying = true;
        fakeClockRunning = true;
        scheduleProgress();
        dispatchMediaEnd();
    }

    public final void suspendFakePlayback() {
        // Freezes the clock but stays in fake mode, whereas stopFakePlayback leaves it. Both save
        // the clock position before clearing their flag, because getCurrentPosition reads the
        // running clock only while fakeClockRunning is set. Both also cancel pending ticks.
        if (fakePlaying && fakeClockRunning) {
            savedPosition = getCurrentPosition();
            fakeClockRunning = false;
        }
        handler.removeCallbacks(progressTicker);
    }

    public final void resumeRealPlayback() {
        // Starts the current player only if it is prepared. An unprepared player is reported as
        // error 1000001 through errorListener, with this object passed so the identity check lets
        // it through. With no player, nothing happens.
        if (mediaPlayer != null) {
            if (prepared) {
                mediaPlayer.start();
                dispatchMediaStart();
            } else {
                errorListener.onError(this, 1000001, 0);
            }
        }
    }

    public final void stopFakePlayback() {
        if (fakePlaying) {
            savedPosition = getCurrentPosition();
            fakePlaying = false;
            fakeClockRunning = false;
        }
        handler.removeCallbacks(progressTicker);
    }

    public final void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            // Detaches the display before reset and release, and clears currentMedia together with
            // the player.
            mediaPlayer.setDisplay(null);
            mediaPlayer.reset();
            mediaPlayer.release();
            currentMedia = null;
            mediaPlayer = null;
        }
    }

    // private properties
    public int audioStreamType = AudioManager.STREAM_MUSIC;

    // tool to set screen-on status
    public PowerManager.WakeLock wakeLock = null;
    public boolean awakeRequested = false;
    public boolean screenOnWhilePlaying = false;

    public final void updateSurfaceScreenOn() {
    }

    /**
     * Message code for a deferred onPrepared, sent when preparation finishes without an inner
     * seek.
     */
    private static final int PLAYER_PREPARED = 1;

    /**
     * Delivers PLAYER_PREPARED on the handler's looper; other message codes are ignored.
     */
    public class PlayerHandler extends Handler {

        public PlayerHandler() {
            super();
        }

        public PlayerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PLAYER_PREPARED:
                    MediaListPlayer.this.notifyOnPrepared();
                    break;
            }

        }
    }
}
