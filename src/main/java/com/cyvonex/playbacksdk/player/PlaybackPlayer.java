/*
 * Plays back a recorded room by driving a video controller built from the config's views and a
 * separate course manager (playback.PlaybackController) through one state machine. loadRoom
 * fetches media info, collects the teacher and student URLs into a UrlManager and prepares the
 * controller. The prepared, info, error and completion listeners then move mCurrentState and apply
 * the caller's mTargetState and any pending seekPosition. Client events and errors are queued on a
 * PlayerHandler, which also runs a one-second progress tick that reports the position to the
 * course manager. The course manager reports back through the ICourseListener and ISyncControl
 * methods.
 */
package com.cyvonex.playbacksdk.player;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.MediaController;

import com.cyvonex.playbacksdk.api.IReqCallback;
import com.cyvonex.playbacksdk.api.MediaInfoResp;
import com.cyvonex.playbacksdk.interfaces.IPlaybackPlayer;
import com.cyvonex.playbacksdk.interfaces.IVKPlaybackController;
import com.cyvonex.playbacksdk.model.ErrorInfo;
import com.cyvonex.playbacksdk.model.MediaInfo;
import com.cyvonex.playbacksdk.model.PPTInfo;
import com.cyvonex.playbacksdk.outer.PlaybackSdk;
import com.cyvonex.playbacksdk.outer.config.PlaybackConfig;
import com.cyvonex.playbacksdk.outer.interfaces.IPlaybackCallback;
import com.cyvonex.playbacksdk.outer.interfaces.IVpsPlaybackCallback;
import com.cyvonex.playbacksdk.player.course.ICourseListener;
import com.cyvonex.playbacksdk.player.sync.ISyncControl;
import com.cyvonex.playbacksdk.player.sync.SyncInfo;
import com.cyvonex.playbacksdk.track.TrackInfo;

import java.lang.ref.WeakReference;
import java.util.List;

import network.NetworkUtils;
import app.playback.log.PlaybackLog;
import app.playback.log.TimeFormat;
import playback.media.MediaInfoLoader;

import tracking3.TrackReporter;
import url.UrlManager;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class PlaybackPlayer implements IPlaybackPlayer, ISyncControl, ICourseListener {
    /**
     * Message codes handled by PlayerHandler: a progress tick, a client event whose code is in
     * arg1, and a client error whose ErrorInfo is in obj.
     */
    private static final int UPDATE_PROGRESS = 10;
    private static final int SYNC_CHECK = 1;
    private static final int CALLBACK_CLIENT_EVENT = 100;
    private static final int CALLBACK_CLIENT_ERROR = 101;

    private MediaInfo mediaInfo;
    private UrlManager urlManager;

    private List<PPTInfo> pptInfoList = null;
    /**
     * Seek requested while the player could not seek yet, applied once it becomes prepared; 0
     * means no pending seek.
     */
    private int seekPosition;
    private IVKPlaybackController mMediaPlayer;
    private IPlaybackCallback clientCallback;
    private playback.PlaybackController playbackManager;

    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * mCurrentState is the state actually reached; mTargetState is what the caller last asked for
     * through start or pause, reapplied when preparing or seeking finishes.
     */
    private int mCurrentState = STATE_IDLE;
    private int mTargetState = STATE_IDLE;

    /**
     * The state is set to completed before pause(), so pause() changes it to PAUSED only if the
     * controller still reports playing; either way the target becomes PAUSED, so a later buffering
     * end or seek completion will not restart playback.
     */
    private IMediaPlayer.OnCompletionListener onCompleteListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            mCurrentState = STATE_PLAYBACK_COMPLETED;
            playbackManager.pauseMediaController();
            PlaybackLog.error(mMediaPlayer.getMediaName(mp) + "---onCompletion");
            pause();
            sendCallbackEvent(106);
        }
    };

    /**
     * Without a network the client gets error -1. With a network, event 104 and a retry if the
     * UrlManager has another URL, otherwise event 105. Returning true tells the player the error
     * was handled.
     */
    private IMediaPlayer.OnErrorListener onErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            if (clientCallback != null) {
                clientCallback.onVideoError(mp, mMediaPlayer.getMediaName(mp), what, extra);
            }
            stopUpdateProgress();
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            PlaybackLog.error(mMediaPlayer.getMediaName(mp) + "---error:" + what + "|" + extra);
            if (!NetworkUtils.isNetworkAvailable(PlaybackSdk.context)) {
                sendCallbackError(-1);
            } else if (urlManager.hasNext()) {
                sendCallbackEvent(104);
                retry();
            } else {
                sendCallbackEvent(105);
            }
            return true;
        }
    };

    private IMediaPlayer.OnInfoListener onInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            checkPlayer();
            PlaybackLog.info(mMediaPlayer.getMediaName(mp) + "-->" + what + "---->" + mCurrentState);
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    mMediaPlayer.bufferStart(mp);
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    // When buffering ends while paused, the controller's start is called directly,
                    // leaving mCurrentState at PAUSED and starting no progress tick; a PLAYING
                    // target is kept, any other becomes PAUSED.
                    if (mMediaPlayer.bufferEnd(mp)) {
                        if (mCurrentState == STATE_PLAYBACK_COMPLETED) {
                            return false;
                        } else if (mCurrentState == STATE_PAUSED) {
                            if (mTargetState != STATE_PLAYING) {
                                mTargetState = STATE_PAUSED;
                            }

                            mMediaPlayer.start();
                            PlaybackLog.debug("seek complete when paused------>>");
                        }
                    }
                    break;
                // An accurate seek has completed; handled like a late prepare: reapplies the
                // target state and any pending seek.
                case IMediaPlayer.MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE:
                    checkAndStart(mp);
                    break;
            }
            return false;
        }
    };
    /**
     * Only when isPrepared(mp) holds does the state move to PREPARED, otherwise playerWait(mp) is
     * called. Example: start never called (target IDLE) and no pending seek: playback starts.
     * Pending seek 30000 with target IDLE: it seeks to 30000 but does not start.
     */
    private IMediaPlayer.OnPreparedListener onPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            checkPlayer();
            PlaybackLog.debug(mMediaPlayer.getMediaName(mp) + "-->onPrepared---->" + mCurrentState);
            if (clientCallback != null) {
                clientCallback.onVideoPrepare(mp, mMediaPlayer.getMediaName(mp));
            }
            if (mMediaPlayer.isPrepared(mp)) {
                sendCallbackEvent(103);
                mCurrentState = STATE_PREPARED;
                if (seekPosition > 0) {
                    // PREPARED now counts as a playback state, so this seek runs at once and
                    // clears seekPosition, unless the controller's isPrepared(null) is still
                    // false.
                    seekTo(seekPosition);
                    if (mMediaPlayer != null && mTargetState == STATE_PLAYING) {
                        start();
                    }
                } else {
                    if (mTargetState != STATE_PAUSED) {
                        start();
                    }
                }
            } else {
                mMediaPlayer.playerWait(mp);
            }
        }
    };

    public PlaybackPlayer(PlaybackConfig config) {
        initPlayer(config);
    }

    /**
     * Two different PlaybackController types are used: the same-package one is the video
     * controller, and playback.PlaybackController is the course manager. The course manager
     * receives this player and the controller cast back to its concrete type, so mMediaPlayer must
     * stay that concrete class.
     */
    private void initPlayer(PlaybackConfig config) {
        TrackReporter.setTracker(config.tracker);
        clientCallback = config.playbackCallback;
        mMediaPlayer = new PlaybackController(config.videoViews);
        playbackManager = new playback.PlaybackController(this, (PlaybackController) mMediaPlayer, config);
        mMediaPlayer.setOnPreparedListener(onPreparedListener);
        mMediaPlayer.setOnInfoListener(onInfoListener);
        mMediaPlayer.setOnErrorListener(onErrorListener);
        mMediaPlayer.setOnCompletionListener(onCompleteListener);
    }

    /**
     * Reapplies the target state first and then the pending seek. seekTo may defer the seek again
     * if the player still cannot seek. With no pending seek, it reports seek completion (event
     * 101).
     */
    private void checkAndStart(IMediaPlayer mp) {
        if (mMediaPlayer.isPrepared(mp)) {
            if (mCurrentState == STATE_PLAYBACK_COMPLETED) {
                return;
            }
            if (mTargetState == STATE_PAUSED) {
                pause();
            } else if (mTargetState == STATE_PLAYING) {
                start();
            }

            if (seekPosition > 0) {
                seekTo(seekPosition);
            } else {
                seekComplete();
            }
        } else {
            mMediaPlayer.playerWait(mp);
        }
    }

    private void checkPlayer() {
        mMediaPlayer.checkPlayer();
    }

    /**
     * Holds the player weakly so queued or delayed messages do not keep it alive; messages
     * arriving after it is collected are dropped.
     */
    public static class PlayerHandler extends Handler {
        public WeakReference<PlaybackPlayer> playerRef;

        @Override
        public void handleMessage(Message msg) {
            PlaybackPlayer player = playerRef.get();
            if (player == null) return;
            switch (msg.what) {
                case UPDATE_PROGRESS:
                    // Reports the position and then schedules the next tick, forming a 1000 ms
                    // loop until stopUpdateProgress removes it.
                    player.onProgress();
                    player.updateProgress();
                    break;
                case CALLBACK_CLIENT_EVENT:
                    player.sendEventInfo(msg.arg1);
                    break;
                case CALLBACK_CLIENT_ERROR:
                    player.sendError((ErrorInfo) msg.obj);
                    break;
            }
        }

        private PlayerHandler(PlaybackPlayer player) {
            this.playerRef = new WeakReference<>(player);
        }
    }

    /**
     * Cancels the progress tick and posts event 100, then restarts the tick only if playback is
     * currently running.
     */
    private void onStartSeek(int startpos) {
        stopUpdateProgress();
        sendCallbackEvent(100);
        if (mCurrentState == STATE_PLAYING) {
            updateProgress();
        }

        PlaybackLog.error("seek----------------startpos|" + TimeFormat.format(startpos));

    }

    private void seekComplete() {
        PlaybackLog.error("seek----------------complete");
        sendCallbackEvent(101);
    }

    /**
     * The no-argument Handler constructor binds to the constructing thread's Looper, so the player
     * must be built on a thread that has one; every client callback and sync runnable runs there.
     */
    private PlayerHandler handler = new PlayerHandler(this);

    private void onProgress() {
        playbackManager.reportProgress(getCurrentPosition());
    }

    /**
     * Removing the pending tick first keeps at most one queued, so repeated calls only push the
     * next report 1000 ms out.
     */
    private void updateProgress() {
        stopUpdateProgress();
        handler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);
    }

    private void stopUpdateProgress() {
        handler.removeMessages(UPDATE_PROGRESS);
    }

    @Override
    public boolean canPause() {
        return mMediaPlayer.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return mMediaPlayer.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return mMediaPlayer.canSeekForward();
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        return mMediaPlayer.getBufferPercentage();
    }

    /**
     * Outside PREPARED, PLAYING, PAUSED and completed this returns 0, and getDuration returns -1.
     */
    @Override
    public int getCurrentPosition() {
        if (isInPlaybackState()) {
            return mMediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public int getDuration() {
        if (isInPlaybackState()) {
            return mMediaPlayer.getDuration();
        }
        return -1;
    }

    @Override
    public List<PPTInfo> getPPTInfo() {
        return pptInfoList;
    }

    /**
     * Returns the startTime of the first media entry, or 0 before loadRoom has produced media
     * info.
     */
    @Override
    public long getStartTime() {
        if (mediaInfo != null) {
            if (mediaInfo.media != null && mediaInfo.media.size() > 0) {
                if (mediaInfo.media.get(0) != null) {
                    return mediaInfo.media.get(0).startTime;
                }
            }
        }
        return 0;
    }

    @Override
    public boolean isPlaying() {
        return isInPlaybackState() && mMediaPlayer.isPlaying();
    }

    @Override
    public void loadRoom(final String room) {
        if (clientCallback instanceof IVpsPlaybackCallback) {
            ((IVpsPlaybackCallback) clientCallback).onVpsRequestStart(room);
        }
        // Event 102 is posted before the request, so the client sees it even if the request fails.
        sendCallbackEvent(102);
        MediaInfoLoader.fetchMediaInfo(room, new IReqCallback<MediaInfoResp>() {
            @Override
            public void onResponse(MediaInfoResp data) {
                mediaInfo = MediaInfo.parse(data.data);
                urlManager = new UrlManager();
                // Entries are added in list order; only TEACHER and STUDENT roles become URLs, so
                // entries with any other role (such as COURSE) are skipped.
                for (int i = 0; i < mediaInfo.media.size(); i++) {
                    if (Role.TEACHER.name.equals(mediaInfo.media.get(i).role)) {
                        urlManager.addUrl(mediaInfo.media.get(i).url, Role.TEACHER);
                    } else if (Role.STUDENT.name.equals(mediaInfo.media.get(i).role)) {
                        urlManager.addUrl(mediaInfo.media.get(i).url, Role.STUDENT);
                    }
                }
                playbackManager.setMediaInfo(mediaInfo);
                // prepare() needs the urlManager built just above.
                prepare();
                if (clientCallback instanceof IVpsPlaybackCallback) {
                    ((IVpsPlaybackCallback) clientCallback).onVpsRequestSucc(data.code, room);
                }
            }

            // The progress tick is stopped and the code and message are posted as a client error.
            @Override
            public void onError(int code, String error) {
                PlaybackLog.error("loadRoom onError:" + code + "msg:" + error);
                stopUpdateProgress();
                sendCallbackError(code, error);
                if (clientCallback instanceof IVpsPlaybackCallback) {
                    ((IVpsPlaybackCallback) clientCallback).onVpsRequestError(code, room, error);
                }
            }
        });

    }

    @Override
    public void onCourseDataInfo(List<PPTInfo> data) {
        pptInfoList = data;
    }

    @Override
    public void onCourseError(int code) {
        sendCallbackError(code);
    }

    @Override
    public void onCourseLoading(MediaController.MediaPlayerControl control) {
    }

    /**
     * Resyncs the course only when it drifts more than 2000 from the player. Example: player
     * 10000, course 12500 gives a gap of 2500, so the course seeks to 10000; at 11500 the gap is
     * 1500 and it is left alone.
     */
    @Override
    public void onCourseReady(MediaController.MediaPlayerControl control) {
        int mPlayerTime = getCurrentPosition();
        int mCouserTime = control.getCurrentPosition();
        if (Math.abs(mCouserTime - mPlayerTime) > 2000) {
            control.seekTo(mPlayerTime);
        }
    }

    @Override
    public void onCourseShown() {
        sendCallbackEvent(107);
    }


    /**
     * The target is set even when nothing is playing yet, so a later onPrepared will not
     * auto-start.
     */
    @Override
    public void pause() {
        if (isInPlaybackState()) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                playbackManager.pausePlayback();
                stopUpdateProgress();
                mCurrentState = STATE_PAUSED;
            }
        }
        mTargetState = STATE_PAUSED;
    }

    private void prepare() {
        mMediaPlayer.setUrls(urlManager.getUrls());
        mMediaPlayer.prepare();
        mCurrentState = STATE_PREPARING;
    }

    /**
     * PREPARED, PLAYING, PAUSED and completed count as playback states; ERROR, IDLE and PREPARING
     * do not.
     */
    private boolean isInPlaybackState() {
        return (mMediaPlayer != null
                && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING);
    }

    @Override
    public void release() {
        TrackReporter.clearTracker();
        playbackManager.pausePlayback();
        playbackManager.release();
        // Passing null removes every queued message and runnable: progress ticks, pending client
        // events and errors, and syncPause resumes.
        handler.removeCallbacksAndMessages(null);
        mMediaPlayer.release();
    }

    /**
     * Called from the error listener, mCurrentState stays ERROR until onPrepared sets PREPARED
     * again.
     */
    @Override
    public void retry() {
        PlaybackLog.error("retry------------->");
        mMediaPlayer.release();
        mMediaPlayer.prepare();
    }

    @Override
    public void retryCourse() {
        playbackManager.retry();
    }

    /**
     * Negative positions are ignored. A seek that cannot run yet is stored, and the last request
     * wins. Storing 0 clears any pending seek, because only positive values are applied later.
     */
    @Override
    public void seekTo(int pos) {
        if (pos < 0) {
            Log.e("backplayer", "seek pos <0");
            return;
        }
        if (isInPlaybackState() && mMediaPlayer.isPrepared(null)) {
            // onStartSeek clears only the pending progress tick; queued client events and errors stay.
            onStartSeek(pos);
            mMediaPlayer.seekTo(pos);
            // The course manager is moved along with the video so both stay at the same position.
            playbackManager.seekTo(pos);
            seekPosition = 0;
        } else {
            PlaybackLog.debug("seekTo----going:pos|" + TimeFormat.format(pos));
            seekPosition = pos;
        }

    }

    /**
     * The target is recorded even before preparation, so onPrepared or checkAndStart will start
     * playback later.
     */
    @Override
    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            playbackManager.resumeMediaController();
            updateProgress();
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    // Pauses every control and resumes each one after its delay; completes once all have run.
    @Override
    public void syncPause(List<SyncInfo.SyncItem> container, final ISyncComplete listener) {
        // If the player is already paused, nothing is scheduled and the listener is never called.
        if (container == null || container.size() == 0) return;
        // Shared counter for all runnables; the listener fires after the longest delay. Example:
        // positions 300 and 800 resume at 400 and 900 ms, and onSyncComplete runs at 900.
        final int remaining[] = {container.size()};
        if (mCurrentState != STATE_PAUSED) {
            for (final SyncInfo.SyncItem item : container) {
                item.control.pause();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // A control is not resumed if the player was paused while waiting.
                        if (mCurrentState != STATE_PAUSED) {
                            item.control.start();
                        }
                        if (--remaining[0] == 0) {
                            PlaybackLog.debug("onSyncStart------onSyncComplete" + item.position);
                            listener.onSyncComplete();
                        }
                    }
                }, item.position + 100);
                TrackInfo trackInfo = TrackInfo.create(103);
                trackInfo.put("type", 1);
                trackInfo.put("duration", item.position);
                TrackReporter.track(trackInfo);
            }

        }
    }

    /**
     * Goes through seekTo, so the seek is deferred if the player cannot seek yet; tracking records
     * type 0 with the target position.
     */
    @Override
    public void syncSeek(MediaController.MediaPlayerControl control, int pos) {
        PlaybackLog.debug("onSyncSeek------start:" + TimeFormat.format(pos));

        seekTo(pos);

        TrackInfo trackInfo = TrackInfo.create(103);
        trackInfo.put("type", 0);
        trackInfo.put("duration", pos);
        TrackReporter.track(trackInfo);
    }

    /**
     * clientCallback may be null, as in the listeners.
     */
    private void sendEventInfo(int eventInfo) {
        if (clientCallback != null) {
            clientCallback.onEventInfo(eventInfo);
        }
    }

    /**
     * Besides notifying the client, it records a tracking entry 102 keyed by the error code.
     */
    private void sendError(ErrorInfo error) {
        if (clientCallback != null) {
            clientCallback.onError(error);
        }
        TrackInfo trackInfo = TrackInfo.create(102);
        trackInfo.put(error.code, error.msg);
        TrackReporter.track(trackInfo);
    }

    private void sendCallbackError(int code) {
        sendCallbackError(code, null);
    }

    /**
     * Errors and events are posted rather than called directly, so client callbacks run on the
     * handler's thread in posting order.
     */
    private void sendCallbackError(int code, String msg) {
        handler.sendMessage(handler.obtainMessage(CALLBACK_CLIENT_ERROR, ErrorInfo.create(code, msg)));

    }

    private void sendCallbackEvent(int event) {
        handler.sendMessage(handler.obtainMessage(CALLBACK_CLIENT_EVENT, event, 0));
    }
}
