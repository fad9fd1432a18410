/*
 * Plays back a recorded class by driving up to two PlaybackVideoViews, one fed the recording's
 * video track and one its audio track, as a single MediaPlayerControl, and replays recorded
 * whiteboard and chat events in step with the position. A current/target state pair keeps requests
 * made before the views are ready; checkIsAllPrepared applies them once every attached view has
 * reported onPrepared. seekTo resets the per-view prepared flags, so the same check also signals
 * seek completion. While playing, a Handler polls every 500 ms and notifyPresentation walks the
 * event list forward from a remembered index. Call createInstance, the listener setters,
 * initPlaybackVideoView, then start, seekTo or pause, and release at the end.
 */
package com.cyvonex.app.dbysdk;

import android.graphics.Path;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.MediaController;

import com.cyvonex.app.dbysdk.event.ChatMessage2;
import com.cyvonex.app.dbysdk.event.ClearEvent;
import com.cyvonex.app.dbysdk.event.DataEvent;
import com.cyvonex.app.dbysdk.event.PageFlipEvent;
import com.cyvonex.app.dbysdk.event.PlaybackEvent;
import com.cyvonex.app.dbysdk.event.StrokeEvent;
import com.cyvonex.app.dbysdk.event.TextEvent;

import com.cyvonex.app.dbysdk.widget.PlaybackVideoView;

import ijkplayer.media.widget.IMediaController;

import java.util.ArrayList;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Passed to the controller through setMediaController, so the controller's calls act on both views
 * together through these overrides.
 */
public class PlaybackPlayer implements MediaController.MediaPlayerControl{
    private static final String TAG = "PlaybackPlayer";

    /**
     * When passed as what to mErrorListener, this code makes it reseek to the current position
     * instead of entering the error state.
     */
    public static final int ERROR_NEED_TO_SEEK = 1000001;
    private static final int MSG_UPDATE_EVENT = 1001;
    private static final int MSG_COMPLETE_EVENT = 1002;
    /**
     * Same numbering as the userRole values listed on DBYAPIService.getAuthInfo.
     */
    public static final int ROLE_TEACHER = 1;
    public static final int ROLE_STUDENT = 2;
    public static final int ROLE_ADMIN = 3;
    public static final int ROLE_ASSISTANT = 4;

    /**
     * isInPlaybackState treats every state except ERROR, IDLE and PREPARING as playable, so
     * PREPARED, PAUSED and COMPLETED all allow start.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;
    private static final boolean DEBUG = false;
    /**
     * current state
     */
    private int mCurrentState = STATE_IDLE;
    /**
     * target state
     */
    private int mTargetState = STATE_IDLE;
    /**
     * Media Info
     */
    private long mInitialTime;
    /**
     * Start and end are absolute timestamps; positions exchanged with the controller and views are
     * relative to mStartTime. mInitialTime, from the seek offset, is on the absolute scale.
     */
    private long mStartTime;
    private long mEndTime;
    /**
     * Stream names of the two tracks, used to route each StrokeEvent by userId into the teacher or
     * student buffer; strokes from any other user are dropped.
     */
    private String mTeacherId;
    private String mStudentId;
    /**
     * The teacher side gets the video track and the student side the audio track; either may be
     * null, leaving its stream name null too.
     */
    private PlaybackInfo.PlaybackTrack mTeacherInfo;
    private PlaybackInfo.PlaybackTrack mStudentInfo;
    private ArrayList<PlaybackEvent> mEvents;
    /**
     * UI Views
     */
    private PlaybackVideoView mTeacherView;
    private PlaybackVideoView mStudentView;

    /**
     * User interface controller
     */
    private IMediaController mMediaController;

    /**
     * User listener callback
     */
    private IMediaPlayer.OnPreparedListener mPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;

    private OnPlayStatusListener mPlayStatusListener;
    private OnChatBoxUpdateListener mChatBoxUpdateListener;
    private OnWhiteBoardUpdateListener mWhiteBoardListener;


    /**
     * Completion is posted through mHandler, so state changes and the user callback run on the
     * handler's thread.
     */
    private IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            mHandler.obtainMessage(MSG_COMPLETE_EVENT, mp).sendToTarget();
        }
    };

    /**
     * Shared by both views. Seek requests and errors during normal playback are absorbed by
     * reseeking to the reporting player's position; only errors while preparing or while a view is
     * already seeking put the player into STATE_ERROR.
     */
    private IMediaPlayer.OnErrorListener mErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            if (what == PlaybackPlayer.ERROR_NEED_TO_SEEK) {
                seekTo((int) mp.getCurrentPosition());
                return true;
            }

            // A reseek is skipped while either view is seeking, since seekTo returns at once in
            // that case.
            boolean isStudentSeeking = mStudentView != null && mStudentView.isSeeking();
            boolean isTeacherSeeking = mTeacherView != null && mTeacherView.isSeeking();

            // E.g. an error at 42000 ms while PLAYING leads to seekTo(42000), which clears both
            // prepared flags so checkIsAllPrepared runs again as each view reports onPrepared.
            if (isInPlaybackState() && !isStudentSeeking && !isTeacherSeeking) {
                seekTo((int) mp.getCurrentPosition());
                return true;
            }

            // ERROR makes start and pause leave the views alone, and getCurrentPosition then
            // returns the last position notifyPresentation saw.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;

            if (mMediaController != null) {
                mMediaController.hide();
            }

            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mp, what, extra);
            }
            return true;
        }
    };

    /**
     * The no-argument constructor binds it to the Looper of the thread that constructs the player,
     * so polling and completion handling run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_EVENT:
                    updateEvent();
                    break;

                // Clears keep-screen-on before forwarding; polling stops by itself because
                // updateEvent only reschedules while isPlaying.
                case MSG_COMPLETE_EVENT:
                    mCurrentState = STATE_PLAYBACK_COMPLETED;
                    mTargetState = STATE_PLAYBACK_COMPLETED;
                    stayAwake(false);
                    if (mOnCompletionListener != null) {
                        mOnCompletionListener.onCompletion((IMediaPlayer) msg.obj);
                    }
                    break;
            }
        }
    };
    private View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (isPlaying() && mMediaController != null) {
                toggleMediaControlsVisiblity();
            }
            return false;
        }
    };

    /**
     * seekTo clears these and each view's onPrepared sets its own; checkIsAllPrepared acts only
     * when every non-null view's flag is set.
     */
    private boolean isTeacherPrepared = false;
    private boolean isStudentPrepared = false;


    /**
     * Strokes drawn since the last slide change, page flip or clear, per user; sent as arrays on
     * each whiteboard update.
     */
    private ArrayList<Path> mStudentLinesBuffer = new ArrayList<>();
    private ArrayList<Path> mTeacherLinesBuffer = new ArrayList<>();
    /**
     * Scan cursor: index of the last applied event and the relative position it was applied at.
     * Starting at -1 makes the first pass scan from event 0; any earlier position triggers a full
     * replay.
     */
    private int mLastNotifiedEventIndex = -1;
    private long mLastNotifiedPosition = -1;
    /**
     * Slide and page of the last whiteboard update; a forward pass starts from these, so a pass
     * without a TextEvent keeps the current slide.
     */
    private String mLastNotifiedSlideUUID = null;
    private String mLastNotifiedSlideId = null;
    private int mLastNotifiedPage = -1;

    /**
     * Every chat message up to the current position; the chat listener always gets the whole list,
     * not only new messages.
     */
    private ArrayList<ChatMessage2> mChatList = new ArrayList<>();
    /**
     * Last applied keep-screen-on value; stayAwake compares against it so the parent view is only
     * touched on a change.
     */
    private boolean mStayAwake;

    /**
     * @param media MediaInfo
     * @return PlaybackPlayer
     */
    public static PlaybackPlayer createInstance(PlaybackInfo media) {
        return new PlaybackPlayer(media);
    }

    /**
     * @param media MediaInfo
     */
    private PlaybackPlayer(PlaybackInfo media) {
        // Stream names are kept only when a track exists, so a missing track leaves its id null.
        mTeacherInfo = media.getVideoTrack();
        mStudentInfo = media.getAudioTrack();
        mStartTime = media.getStartTime();
        mEndTime = media.getEndTime();
        mEvents = media.getEvents();
        mInitialTime = media.getSeekOffset();
        if (mTeacherInfo != null) {
            mTeacherId = mTeacherInfo.streamName;
        }
        if (mStudentInfo != null) {
            mStudentId = mStudentInfo.streamName;
        }
    }

    /**
     * Wires each non-null view to the shared listeners, gives it its track and time range, and
     * enters PREPARING. With both views null the state stays IDLE while the target still becomes
     * PREPARING.
     */
    public void initPlaybackVideoView(final PlaybackVideoView teacherView,
                                      final PlaybackVideoView studentView,
                                      View teacherIdleView,
                                      View displayIdleView) {
        // load ijk player library
        IjkMediaPlayer.loadLibrariesOnce(null);
        // Set through a static native call, so the log level is not tied to this player.
        IjkMediaPlayer.native_setLogLevel(IjkMediaPlayer.IJK_LOG_SILENT);

        if (studentView != null) {
            mStudentView = studentView;
            mStudentView.setLogTag("student");
            mCurrentState = STATE_PREPARING;
            mStudentView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    isStudentPrepared = true;
                    checkIsAllPrepared();
                }
            });
            // Both views get the same start, end and initial time, so they begin at the same
            // offset into the recording.
            mStudentView.setPlaybackMediaInfo(mStudentInfo, mStartTime, mEndTime, mInitialTime);
            mStudentView.setIdleView(displayIdleView);
            mStudentView.setOnErrorListener(mErrorListener);
            mStudentView.setOnCompletionListener(mCompletionListener);
        }

        if (teacherView != null) {
            mTeacherView = teacherView;
            mTeacherView.setLogTag("teacher");
            mCurrentState = STATE_PREPARING;
            mTeacherView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(IMediaPlayer mp) {
                    isTeacherPrepared = true;
                    checkIsAllPrepared();
                }
            });
            mTeacherView.setPlaybackMediaInfo(mTeacherInfo, mStartTime, mEndTime, mInitialTime);
            mTeacherView.setIdleView(teacherIdleView);
            mTeacherView.setOnErrorListener(mErrorListener);
            // Only one view reports completion: the student view when present, matching isPlaying
            // and getCurrentPosition, which also prefer it.
            if (mStudentView == null) {
                mTeacherView.setOnCompletionListener(mCompletionListener);
            }
        }
        // Keeps the screen on from preparation onward; pause, completion and release turn it off.
        stayAwake(true);
        // Overwrites any earlier target, so a start() made before this call is lost and
        // preparation finishes without playing.
        mTargetState = STATE_PREPARING;
    }

    /**
     * Returns until every attached view is prepared. After the first prepare it moves to PREPARED,
     * fires the prepared listener and starts if start was requested. After a seek it restarts only
     * if the target is PLAYING and reports onSeekComplete, so a seek while paused stays paused.
     */
    private void checkIsAllPrepared() {
        if (mTeacherView != null && !isTeacherPrepared)
            return;
        if (mStudentView != null && !isStudentPrepared)
            return;

        if (mMediaController != null) {
            mMediaController.setEnabled(true);
            mMediaController.show();
        }

        if (mCurrentState == STATE_PREPARING) {
            mCurrentState = STATE_PREPARED;
            if (mPreparedListener != null) {
                // Passes null rather than either view's player, so listeners must not use the
                // argument.
                mPreparedListener.onPrepared(null);
            }
            if (mTargetState == STATE_PLAYING) {
                start();
            }
        } else if (isInPlaybackState()) {
            if (mTargetState == STATE_PLAYING) {
                start();
            }
            if (mPlayStatusListener != null) {
                mPlayStatusListener.onSeekComplete();
            }
        }
    }

    // internal methods
    private boolean isInPlaybackState() {
        // False with no views, which turns start and pause into target-only updates.
        return (mStudentView != null || mTeacherView != null)
                && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    /**
     * 根据时间一直找对应的白板事件和聊天消息
     */
    private void notifyPresentation() {
        // Without events or a whiteboard listener nothing is tracked, so chat updates also stop
        // when only the chat listener is set.
        if (mEvents == null || mWhiteBoardListener == null) {
            return;
        }

        long relativeTime = getCurrentPosition();
        if (relativeTime == mLastNotifiedPosition) {
            //nothing changed
            return;
        }

        String slideUUID = null;
        int page = -1;
        String slideId = null;
        boolean doNotify = false;
        boolean doNotifyChat = false;

        // A backward jump can't be applied incrementally, so strokes, chat and the cursor are
        // dropped and the scan replays from event 0; e.g. going from 90000 back to 30000 ms
        // reapplies every event up to mStartTime + 30000.
        if (relativeTime < mLastNotifiedPosition) {
            //Seek to early time
            //Remove state
            mStudentLinesBuffer.clear();
            mTeacherLinesBuffer.clear();
            mLastNotifiedEventIndex = -1;
            mChatList.clear();
            doNotify = true;
            doNotifyChat = true;
        } else {
            // Seek to later time
            slideUUID = mLastNotifiedSlideUUID;
            page = mLastNotifiedPage;
            slideId = mLastNotifiedSlideId;
        }

        // Events carry absolute timestamps; e.g. start 1000000 and position 2500 give absPos
        // 1002500.
        long absPos = mStartTime + relativeTime;
        // Recorded before the end-of-list check, so later calls at the same position return early
        // even when no event was left.
        mLastNotifiedPosition = relativeTime;
        final ArrayList<PlaybackEvent> events = mEvents;
        // update event
        int n = events.size();
        int i = mLastNotifiedEventIndex + 1;
        // Once every event has been applied the method returns here, before onPlayProgress, so
        // progress stops being reported after the last event.
        if (i >= n) return;// To the last
        mPlayStatusListener.onPlayProgress(mStartTime, mEndTime, absPos);
        // Relies on ascending timestamps: with absPos 3500 and events at 3000, 3400 and 3600, the
        // first two are applied, the cursor ends at index 1 and the loop breaks at 3600.
        for (; i < events.size(); i++) {
            final PlaybackEvent evt = events.get(i);
            if (evt.timestamp <= absPos) {
                mLastNotifiedEventIndex = i;
                // Switches slide and clears both stroke buffers. Action 0 with non-empty data
                // initialises the whiteboard client and suppresses the generic update; any later
                // notifying event in the same pass turns it back on.
                if (evt instanceof TextEvent) {
                    TextEvent presentation = (TextEvent) evt;
                    slideUUID = presentation.slideUUID;
                    page = presentation.page;
                    slideId = presentation.slideId;
                    mStudentLinesBuffer.clear();
                    mTeacherLinesBuffer.clear();
                    if (presentation.action == 0 && presentation.data != null && presentation.data.length() > 0) {
                        mWhiteBoardListener.onClientStatusSet(true);
                        mWhiteBoardListener.onClientInit(slideUUID, presentation.data);
                        doNotify = false;
                    } else {
                        mWhiteBoardListener.onClientStatusSet(false);
                        doNotify = true;
                    }
                } else if (evt instanceof PageFlipEvent) {
                    PageFlipEvent flip = (PageFlipEvent) evt;
                    // Flips only apply to the slide currently shown; a flip for another slide id
                    // is skipped without clearing strokes.
                    if (TextUtils.equals(slideId, flip.slideId)) {
                        doNotify = true;
                        page = flip.page;
                        mStudentLinesBuffer.clear();
                        mTeacherLinesBuffer.clear();
                    }
                } else if (evt instanceof ClearEvent) {
                    //clear
                    mStudentLinesBuffer.clear();
                    mTeacherLinesBuffer.clear();
                    doNotify = true;
                } else if (evt instanceof StrokeEvent) {
                    StrokeEvent strokeEvent = (StrokeEvent) evt;
                    if (TextUtils.equals(strokeEvent.userId, mTeacherId)) {
                        mTeacherLinesBuffer.add(strokeEvent.path);
                        doNotify = true;
                    } else if (TextUtils.equals(strokeEvent.userId, mStudentId)) {
                        mStudentLinesBuffer.add(strokeEvent.path);
                        doNotify = true;
                    }
                } else if (evt instanceof ChatMessage2) {
                    mChatList.add((ChatMessage2) evt);
                    doNotifyChat = true;
                } else if (evt instanceof DataEvent) {
                    //ignore
                }
            } else {
                break;
            }
        }

        // Remembered slide and page change only when an update is sent, so a pass that only
        // initialised the client leaves them as they were.
        if (doNotify) {
            mLastNotifiedSlideUUID = slideUUID;
            mLastNotifiedPage = page;
            mLastNotifiedSlideId = slideId;
            if (mWhiteBoardListener != null) {
                // Empty buffers are passed as null rather than empty arrays.
                Path[] studentLines = null;
                if (mStudentLinesBuffer.size() > 0) {
                    studentLines = mStudentLinesBuffer.toArray(new Path[mStudentLinesBuffer.size()]);
                }
                Path[] teacherLines = null;
                if (mTeacherLinesBuffer.size() > 0) {
                    teacherLines = mTeacherLinesBuffer.toArray(new Path[mTeacherLinesBuffer.size()]);
                }
                mWhiteBoardListener.onWhiteBoardUpdate(slideUUID, page, studentLines, teacherLines);
            }
        }

        // Sends the whole history as a new array on any new message and after every rewind.
        if (doNotifyChat && mChatBoxUpdateListener != null) {
            ChatMessage2[] list = new ChatMessage2[mChatList.size()];
            list = mChatList.toArray(list);
            mChatBoxUpdateListener.onChatBoxUpdateListener(list);
        }
    }

    /**
     * Removing pending updates first keeps at most one MSG_UPDATE_EVENT queued, so repeated start
     * calls don't stack timers.
     */
    private void scheduleEvent() {
        mHandler.removeMessages(MSG_UPDATE_EVENT);
        Message msg = mHandler.obtainMessage(MSG_UPDATE_EVENT);
        mHandler.sendMessageDelayed(msg, 500);
    }

    private void stayAwake(boolean awake) {
        if (awake != mStayAwake) {
            mStayAwake = awake;
            updateScreenOn();
        }
    }

    private void stopEvent() {
        mHandler.removeMessages(MSG_UPDATE_EVENT);
    }

    /**
     * Nothing else reschedules, so the loop ends once the preferred view stops playing.
     */
    private void updateEvent() {
        if (isPlaying()) {
            notifyPresentation();
            scheduleEvent();
        }
    }

    /**
     * Only one parent is changed: the student view's if it has a View parent, otherwise the
     * teacher view's.
     */
    private void updateScreenOn() {
        if (mStudentView != null && mStudentView.getParent() instanceof View) {
            ((View) mStudentView.getParent()).setKeepScreenOn(mStayAwake);
        } else if (mTeacherView != null && mTeacherView.getParent() instanceof View) {
            ((View) mTeacherView.getParent()).setKeepScreenOn(mStayAwake);
        }
    }

    // MediaPlayerControl
    @Override
    public void pause() {
        // Outside a playable state only the target changes, so a pause during preparation keeps
        // checkIsAllPrepared from starting playback.
        if (isInPlaybackState()) {
            if (mTeacherView != null) {
                mTeacherView.pause();
            }
            if (mStudentView != null) {
                mStudentView.pause();
            }
            mPlayStatusListener.onPause();
            stopEvent();
            mCurrentState = STATE_PAUSED;
        }
        stayAwake(false);
        mTargetState = STATE_PAUSED;
    }

    @Override
    public int getDuration() {
        // Relative length in ms; e.g. start 1000000 and end 4600000 give 3600000.
        return (int) (mEndTime - mStartTime);
    }

    @Override
    public int getCurrentPosition() {
        // use student view as prior
        if (isInPlaybackState()) {
            if (mStudentView != null) {
                return mStudentView.getCurrentPosition();
            } else if (mTeacherView != null) {
                return mTeacherView.getCurrentPosition();
            }
        } else {
            // Before preparation completes it returns the requested offset, e.g. seek offset
            // 1060000 with start 1000000 gives 60000. In ERROR it returns the last notified
            // position, -1 if none; IDLE gives 0.
            if (mCurrentState == STATE_PREPARING) {
                return (int) (mInitialTime - mStartTime);
            } else if (mCurrentState == STATE_ERROR) {
                return (int) mLastNotifiedPosition;
            }
        }
        return 0;
    }

    @Override
    public void seekTo(int msec) {
        // A seek is dropped while either view is still seeking, so overlapping seeks never reach
        // the views.
        if (mTeacherView != null && mTeacherView.isSeeking()) return;
        if (mStudentView != null && mStudentView.isSeeking()) return;

        if (mPlayStatusListener != null) {
            mPlayStatusListener.onSeekStart(msec);
        }

        // Clearing the flags first makes checkIsAllPrepared wait for each view's onPrepared before
        // reporting onSeekComplete; the current state is left unchanged.
        if (mTeacherView != null) {
            isTeacherPrepared = false;
            mTeacherView.seekTo(msec);
        }
        if (mStudentView != null) {
            isStudentPrepared = false;
            mStudentView.seekTo(msec);
        }
    }

    @Override
    public boolean isPlaying() {
        // Falls back to the teacher view; with no views it is false, which also ends the update
        // loop.
        if (mStudentView != null) {
            return mStudentView.isPlaying();
        } else if (mTeacherView != null) {
            return mTeacherView.isPlaying();
        }
        return false;
    }

    @Override
    public int getBufferPercentage() {
        if (mStudentView != null) return mStudentView.getBufferPercentage();
        else if (mTeacherView != null) return mTeacherView.getBufferPercentage();
        return 0;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener mOnCompletionListener) {
        this.mOnCompletionListener = mOnCompletionListener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener mOnErrorListener) {
        this.mOnErrorListener = mOnErrorListener;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener mPreparedListener) {
        this.mPreparedListener = mPreparedListener;
    }

    public void setOnPlayStatusListener(OnPlayStatusListener listener) {
        this.mPlayStatusListener = listener;
    }

    public void setOnWhiteBoardUpdateListener(OnWhiteBoardUpdateListener listener) {
        this.mWhiteBoardListener = listener;
    }

    public void setOnChatBoxUpdateListener(OnChatBoxUpdateListener mChatBoxUpdateListener) {
        this.mChatBoxUpdateListener = mChatBoxUpdateListener;
    }

    /**
     * Hides the previous controller first so only the new one stays visible.
     */
    public void setMediaController(IMediaController mMediaController) {
        if (this.mMediaController != null) {
            this.mMediaController.hide();
        }
        this.mMediaController = mMediaController;
        attachMediaController();
    }

    private void attachMediaController() {
        if (mMediaController != null) {
            mMediaController.setMediaPlayer(this);
            // Enabled only while playing; checkIsAllPrepared enables and shows it once the views
            // are ready.
            mMediaController.setEnabled(isPlaying());
        }
    }

    @Override
    public void start() {
        // Before the views are ready only the target becomes PLAYING, which checkIsAllPrepared
        // honours later.
        if (isInPlaybackState()) {
            if (mTeacherView != null) {
                mTeacherView.start();
            }
            if (mStudentView != null) {
                mStudentView.start();
            }
            scheduleEvent();
            mCurrentState = STATE_PLAYING;
            // start, pause and notifyPresentation call the play-status listener without a null
            // check, so it must be set before playback starts.
            mPlayStatusListener.onPlay();
        }
        stayAwake(true);
        mTargetState = STATE_PLAYING;
    }

    /**
     * Afterwards both views are null, so isInPlaybackState is false and start, pause and seekTo
     * have no view to act on.
     */
    public void release() {
        stayAwake(false);
        // release resources
        if (mTeacherView != null) {
            mTeacherView.release(true);
            mTeacherView = null;
        }
        if (mStudentView != null) {
            mStudentView.release(true);
            mStudentView = null;
        }
        mPlayStatusListener = null;
        mOnErrorListener = null;
        mPreparedListener = null;
        mWhiteBoardListener = null;
        mChatBoxUpdateListener = null;
        mMediaController = null;

        mChatBoxUpdateListener = null;
    }


    public void toggleMediaControlsVisiblity() {
        if (mMediaController != null) {
            if (mMediaController.isShowing()) {
                mMediaController.hide();
            } else {
                mMediaController.show();
            }
        }
    }

    /**
     * onPlayProgress gets absolute start, end and current times, not relative positions.
     */
    public interface OnPlayStatusListener {
        void onPlay();

        void onSeekStart(int msec);

        void onSeekComplete();

        void onPause();

        void onPlayProgress(long startTime, long endTime, long currentTime);
    }

    // update whiteboard
    public interface OnWhiteBoardUpdateListener {
        // client initialized
        void onClientInit(String pptSlideId, String pptJson);

        /**
         * Called with true when a TextEvent initialises the client with slide data, false for
         * other slide changes.
         */
        void onClientStatusSet(boolean flag);

        // when whiteboard updated
        void onWhiteBoardUpdate(String pptSlideId,
                                int page,
                                Path[] studentPaths,
                                Path[] teacherPaths);
    }

    // update chatbox
    public interface OnChatBoxUpdateListener {
        /**
         * Receives the full message list every time.
         */
        void onChatBoxUpdateListener(ChatMessage2[] messages);
    }


}
