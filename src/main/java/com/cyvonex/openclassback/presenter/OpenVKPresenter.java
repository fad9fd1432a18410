/*
 * Bridges the playback SDK's player to the app's AbstractPlaybackPlayer contract for open-class
 * replays, building the teacher video, courseware and chat views and handing them to the
 * IPlaybackView. The expected order is constructor, then run(extras), which stores the VPS url,
 * then initAndStartPlay(record), which builds a PlaybackConfig and loads the room with that url.
 * SDK events arrive through mCallback, which drives the loading UI, the resume seek, chat and mic
 * notifications and analytics reported through EventLogger and PlaybackSensors. Player controls
 * delegate to mPlayer and return defaults while it is null, and release() sets mHasRelease, after
 * which the view getters and startPlay do nothing.
 */
package com.cyvonex.openclassback.presenter;

import android.content.Context;
import android.view.View;

import app.playback.BackPlayerLog;
import app.playback.ChatMessageUtils;
import app.playback.PlaybackSensors;

import velmelor.EventLogger;

import com.cyvonex.openclassback.db.RecordDBControl;
import com.cyvonex.openclassback.module.ChatItem;
import com.cyvonex.openclassback.openinterface.AbstractPlaybackPlayer;
import com.cyvonex.openclassback.openinterface.IPlaybackView;
import com.cyvonex.openclassback.qualitydata.eventenum.Event;
import com.cyvonex.app.playback.qualitydata.eventenum.ItemType;
import com.cyvonex.playbacksdk.interfaces.IPlaybackPlayer;
import com.cyvonex.playbacksdk.model.ErrorInfo;
import com.cyvonex.playbacksdk.model.MediaInfo;
import com.cyvonex.playbacksdk.outer.PlaybackSdk;
import com.cyvonex.playbacksdk.outer.config.PlaybackConfig;
import com.cyvonex.playbacksdk.outer.interfaces.IPlaybackCallback;
import com.cyvonex.playbacksdk.player.ClassMode;
import com.cyvonex.playbacksdk.player.Role;
import com.cyvonex.playbacksdk.track.IPlaybackTracker;
import com.cyvonex.playbacksdk.track.TrackInfo;
import com.cyvonex.playbacksdk.weidget.VKCourseView;
import com.cyvonex.playbacksdk.weidget.VKVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class OpenVKPresenter extends AbstractPlaybackPlayer {

    /**
     * Key read from the extras map in run; if it is absent, mVpsUrl becomes null and that null is
     * what loadRoom later receives.
     */
    public static final String VPS_URL = "vpsUrl";
    private static final String TAG = "OpenVKPresenter";
    private Context mActivity;
    private IPlaybackView mIPlaybackView;
    private VKCourseView mCourseWareContentLayout;
    private VKVideoView mStudentVideoView;
    private VKVideoView mTeacherVideoView;
    private RecordDBControl.RecordInfo mRecord;
    private IPlaybackPlayer mPlayer;
    /**
     * Set when event 100 arrives and reset to 0 on event 101, so a positive value means a
     * buffering period is still open; release uses this to report the unfinished buffer.
     */
    private long bufferLoadStartTime;
    private long seekStartTime;
    /**
     * Self-reference used inside the anonymous callback to read position and duration for event
     * reports.
     */
    private OpenVKPresenter openVKPresenter;
    private String mVpsUrl;

    /**
     * Once true, getCourseWareContentLayout and getTeacherVideoView return null and startPlay
     * returns early, so no views or players are created after release.
     */
    private boolean mHasRelease = false;

    /**
     * Only the teacher video view and chat view are created eagerly; the courseware view is
     * created lazily by getCourseWareContentLayout when startPlay or a callback first asks for it.
     */
    public OpenVKPresenter(Context context, IPlaybackView iPlaybackView) {
        mActivity = context;
        mIPlaybackView = iPlaybackView;
        mHasRelease = false;
        openVKPresenter = this;
        createTeacherVideoView();
        createChatView();
    }

    /**
     * Makes loadEnd call loadEndSuccess only once, on the first event 107; later courseware loads,
     * such as retries, skip it.
     */
    private boolean isFirst = true;

    private void loadEnd() {
        if (isFirst && null != mIPlaybackView) {
            mIPlaybackView.loadEndSuccess();
        }
        isFirst = false;
    }

    private void createChatView() {
        if (mIPlaybackView != null) {
            mIPlaybackView.setChatView();
        }
    }

    /**
     * Returns early when the view exists, so repeated getter calls share one VKCourseView and
     * register it with the view only once.
     */
    private void createCourseWareContentLayout() {
        if (mCourseWareContentLayout != null) {
            return;
        }
        mCourseWareContentLayout = new VKCourseView(mActivity);
        if (null != mIPlaybackView) {
            mIPlaybackView.setCourseWareView(mCourseWareContentLayout);
        }
    }

    /**
     * Tagged Role.STUDENT and starts INVISIBLE, like the teacher view.
     */
    private void createStudentVideoView() {
        if (mStudentVideoView != null) {
            return;
        }
        mStudentVideoView = new VKVideoView(mActivity);
        mStudentVideoView.role = Role.STUDENT;
        if (null != mIPlaybackView) {
            mIPlaybackView.setStudentVideoView(mStudentVideoView);
        }
        mStudentVideoView.setVisibility(View.INVISIBLE);
    }

    /**
     * Starts INVISIBLE; it is made visible on event 103 or when start() runs with a player
     * present.
     */
    private void createTeacherVideoView() {
        if (mTeacherVideoView != null) {
            return;
        }
        mTeacherVideoView = new VKVideoView(mActivity);
        mTeacherVideoView.role = Role.TEACHER;
        if (null != mIPlaybackView) {
            mIPlaybackView.setTeacherVideoView(mTeacherVideoView);
        }
        mTeacherVideoView.setVisibility(View.INVISIBLE);
    }

    /**
     * Passed to the SDK in startPlay; every SDK notification for the current player lands here.
     */
    private IPlaybackCallback mCallback = new IPlaybackCallback() {
        @Override
        public void onPlayProgress(int position) {
        }

        @Override
        public void onChatsCallback(List<MediaInfo.ChatsBean> chats) {
            // Builds a new ChatItem list per callback; null entries and messages ChatMessageUtils
            // flags as warnings are skipped, so the list handed on can be empty.
            List<ChatItem> chatsList = new ArrayList<>();
            for (MediaInfo.ChatsBean chatsBean : chats) {
                if (chatsBean == null || ChatMessageUtils.isWarningMessage(chatsBean.message)) {
                    continue;
                }
                ChatItem chatItem = new ChatItem();
                // Role strings must equal the enum names exactly, since equals is case-sensitive:
                // "TEACHER" maps to TEACHER, while "teacher" or null falls through to OTHER.
                if (ChatItem.Type.TEACHER.name().equals(chatsBean.role)) {
                    chatItem.type = ChatItem.Type.TEACHER;
                } else if (ChatItem.Type.STUDENT.name().equals(chatsBean.role)) {
                    chatItem.type = ChatItem.Type.STUDENT;
                } else if (ChatItem.Type.ASSISTANT.name().equals(chatsBean.role)) {
                    chatItem.type = ChatItem.Type.ASSISTANT;
                } else {
                    chatItem.type = ChatItem.Type.OTHER;
                }
                chatItem.timestamp = chatsBean.timestamp;
                chatItem.content = ChatMessageUtils.truncate(chatsBean.message);
                chatItem.senderName = chatsBean.username;
                chatsList.add(chatItem);
            }
            notifyChatUpdate(chatsList);
        }

        @Override
        public void onPPTVideoPlay() {
        }

        @Override
        public void onPPTVideoWait() {
        }

        /**
         * 实时更新麦克风的状态信息
         */
        @Override
        public void onMicInfoCallback(final List<MediaInfo.MicInfoBean> micInfoList) {
            // Keys by uid so only the last entry per uid survives; for two entries with uid 7,
            // only the later one is kept. Iteration then follows HashMap order, not input order.
            Map param = new HashMap();
            for (int i = 0; i < micInfoList.size(); i++) {
                param.put(micInfoList.get(i).uid, micInfoList.get(i));
            }
            final List<MediaInfo.MicInfoBean> list = new ArrayList<>();
            for (Object obj : param.entrySet()) {
                Map.Entry entry = (Map.Entry) obj;
                MediaInfo.MicInfoBean micInfoBean = (MediaInfo.MicInfoBean) entry.getValue();
                // Only mics whose status is "clientMicOnAir" are forwarded, so an empty result
                // tells listeners that no mic is live.
                if (micInfoBean.micStatus.equals("clientMicOnAir")) {
                    list.add(micInfoBean);
                }
            }
            notifyMicInfoUpdate(list);
        }

        @Override
        public void onError(ErrorInfo error) {
            if (null == error) {
                return;
            }
            // Every non-null error goes to sensors first, and LOAD_FAIL is reported at the end
            // whichever branch runs.
            PlaybackSensors.recordPlayError(String.valueOf(error.code));
            int errorCode = error.code;
            // Codes -3 and -4 are reported as LOAD_PPT_FAIL; the retry view is shown and the
            // courseware hidden instead of raising notifyError. Any other code goes to
            // notifyError, passed as both arguments.
            if (errorCode == -3 || errorCode == -4) {
                EventLogger.reportEvent(Event.LOAD_PPT_FAIL.event, ItemType.PPT.type, openVKPresenter.getCurrentPosition() + "", openVKPresenter.getDuration() + "", error.toString(), "");
                if (null != mIPlaybackView) {
                    mIPlaybackView.showCourseWareRetryView();
                }
                if (null != getCourseWareContentLayout()) {
                    getCourseWareContentLayout().setVisibility(View.GONE);
                }
            } else {
                notifyError(errorCode, errorCode);
            }
            EventLogger.reportEvent(Event.LOAD_FAIL.event, "", openVKPresenter.getCurrentPosition() + "", openVKPresenter.getDuration() + "", error.toString(), "");
        }

        @Override
        public void onEventInfo(int eventCode) {
            BackPlayerLog.logDebugTag("onEventInfo", eventCode + "");
            switch (eventCode) {
                // Marks the video ready, hides loading and, when the saved record's startTime is
                // positive and equals the player's start time, resumes there: startTime 5000
                // matching getTotalStartTime 5000 with current 120000 seeks to 120000 ms.
                case 103:
                    videoPrepare = true;
                    EventLogger.reportEvent(Event.LOAD_VIDEO_SUCCESS.event, ItemType.TEACHER_VIDEO.type, openVKPresenter.getCurrentPosition() + "", openVKPresenter.getDuration() + "", "", "");
                    checkSuccAll();
                    PlaybackSensors.recordEnterClass(true, "");
                    hideLoading();
                    if (mRecord != null) {
                        if (mRecord.startTime > 0 && (mRecord.startTime == getTotalStartTime()) && mPlayer != null) {
                            mPlayer.seekTo((int) mRecord.current);
                        }
                    }
                    notifyPrepare();
                    if (getTeacherVideoView() != null) {
                        getTeacherVideoView().setVisibility(View.VISIBLE);
                    }
                    // Binding happens only after the player has reported ready.
                    EventLogger.bindPlayer(openVKPresenter);
                    break;
                // Starts both the buffer timer and the seek timer and counts a seek;
                // mIPlaybackView is used here without a null check.
                case 100:
                    bufferLoadStartTime = System.currentTimeMillis();
                    showLoading();
                    seekStartTime = System.currentTimeMillis();
                    mIPlaybackView.addSeekCount();
                    break;
                case 101:
                    // Elapsed buffering is reported only above 200 ms: 150 ms is dropped and 350
                    // ms is sent as BUFFER_END. Resetting to 0 stops release from reporting the
                    // same period again.
                    long time = System.currentTimeMillis() - bufferLoadStartTime;
                    bufferLoadStartTime = 0;
                    if (time > 200) {
                        EventLogger.reportEvent(Event.BUFFER_END.event, "", openVKPresenter.getCurrentPosition() + "", openVKPresenter.getDuration() + "", "", time + "");
                    }
                    hideLoading();
                    long seekTime = System.currentTimeMillis() - seekStartTime;
                    BackPlayerLog.logInfoTag("seekUseTime", seekTime);
                    PlaybackSensors.recordSeekUseTime(seekTime);
                    break;
                case 104:
                    showLoading();
                    break;
                case 102:
                    // Clears both readiness flags so that LOAD_SUCCESS waits for both the
                    // courseware and video events of this load.
                    pptPrepare = false;
                    videoPrepare = false;
                    EventLogger.reportEvent(Event.LOAD_PPT.event, ItemType.PPT.type, openVKPresenter.getCurrentPosition() + "", openVKPresenter.getDuration() + "", "", "");
                    EventLogger.reportEvent(Event.LOAD_VIDEO.event, ItemType.TEACHER_VIDEO.type, openVKPresenter.getCurrentPosition() + "", openVKPresenter.getDuration() + "", "", "");
                    roomLoadStartTime = System.currentTimeMillis();
                    showLoading();
                    break;
                case 107:
                    // Courseware ready: the retry view is hidden and the course view shown, which
                    // undoes what onError does for -3 and -4.
                    pptPrepare = true;
                    checkSuccAll();
                    EventLogger.reportEvent(Event.LOAD_PPT_SUCCESS.event, ItemType.PPT.type, openVKPresenter.getCurrentPosition() + "", openVKPresenter.getDuration() + "", "", "");
                    if (null != mIPlaybackView) {
                        mIPlaybackView.hideCourseWareRetryView();
                    }
                    if (null != getCourseWareContentLayout()) {
                        getCourseWareContentLayout().setVisibility(View.VISIBLE);
                    }
                    loadEnd();
                    break;
                case 106:
                    notifyCompletion();
                    break;
                case 105:
                    // Code 105 is passed to notifyError as both arguments, matching the onError
                    // path.
                    notifyError(eventCode, eventCode);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onVideoError(IMediaPlayer mp, String videoUrl, int what, int extra) {
            // Only reported; no loading or view state changes here.
            EventLogger.reportEvent(Event.LOAD_VIDEO_FAIL.event, ItemType.TEACHER_VIDEO.type, openVKPresenter.getCurrentPosition() + "", openVKPresenter.getDuration() + "", what + "--" + extra, "");
        }

        @Override
        public void onPlaybackTypeChange(String playbackType) {

        }

        @Override
        public void onVideoPrepare(IMediaPlayer mp, String videoUrl) {

        }

        @Override
        public void onVideoLocationChange(String locationName) {

        }
    };
    private long roomLoadStartTime;
    private boolean pptPrepare = false;
    private boolean videoPrepare = false;

    /**
     * Called from both events 103 and 107, so whichever arrives second reports LOAD_SUCCESS; if
     * either repeats without a 102 in between, it is reported again.
     */
    private void checkSuccAll() {
        if (pptPrepare && videoPrepare) {
            EventLogger.reportEvent(Event.LOAD_SUCCESS.event, "", openVKPresenter.getCurrentPosition() + "", openVKPresenter.getDuration() + "", "", "");
        }
    }

    /**
     * Returns null after release; otherwise the view is created on first use.
     */
    private VKCourseView getCourseWareContentLayout() {
        if (mHasRelease) {
            return null;
        }
        createCourseWareContentLayout();
        return mCourseWareContentLayout;
    }

    private VKVideoView getTeacherVideoView() {
        if (mHasRelease) {
            return null;
        }
        createTeacherVideoView();
        return mTeacherVideoView;
    }

    /**
     * Every TrackInfo passed to this tracker is discarded.
     */
    private IPlaybackTracker getTracker() {
        return new IPlaybackTracker() {
            @Override
            public void track(TrackInfo trackInfo) {
            }
        };
    }

    private void showLoading() {
        if (null != mIPlaybackView) {
            mIPlaybackView.showLoadingView();
        }
    }

    private void hideLoading() {
        if (null != mIPlaybackView) {
            mIPlaybackView.hideLoadingView();
        }
    }

    /**
     * 0 stands in for duration and position while no player exists, and those zeros also reach
     * event reports.
     */
    @Override
    public int getDuration() {
        if (mPlayer != null) {
            return mPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        if (mPlayer != null) {
            return mPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void seekTo(int msec) {
        if (mPlayer != null) {
            mPlayer.seekTo(msec);
        }
    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        if (mPlayer != null) {
            return mPlayer.getBufferPercentage();
        }
        return 0;
    }

    @Override
    public boolean canPause() {
        return mPlayer != null && mPlayer.canPause();
    }

    @Override
    public boolean canSeekBackward() {
        return mPlayer != null && mPlayer.canSeekBackward();
    }

    @Override
    public boolean canSeekForward() {
        return mPlayer != null && mPlayer.canSeekForward();
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /**
     * -1 without a player; event 103 compares this with the record's startTime, and that check
     * also requires startTime above 0.
     */
    @Override
    public long getTotalStartTime() {
        if (mPlayer != null) {
            return mPlayer.getStartTime();
        }
        return -1;
    }

    /**
     * Converts a player position into an absolute time: start time 1000 plus position 500 gives
     * 1500, or -1 with no player.
     */
    @Override
    public long getRealTime(long currentPosition) {
        if (mPlayer != null) {
            return mPlayer.getStartTime() + currentPosition;
        }
        return -1;
    }

    @Override
    public void run(Map<String, String> extras) {
        // Only stores the url and signals auth as passed; playback starts later in
        // initAndStartPlay.
        mVpsUrl = extras.get(VPS_URL);
        notifyAuthChecked();
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    /**
     * Does nothing before startPlay has created a player; otherwise it starts playback, records
     * two sensor events and shows the teacher video.
     */
    @Override
    public void start() {
        if (mPlayer != null) {
            mPlayer.start();
            PlaybackSensors.recordStart();
            PlaybackSensors.recordPlayStart();
            if (null != getTeacherVideoView()) {
                getTeacherVideoView().setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
            PlaybackSensors.recordPause();
            PlaybackSensors.recordPlayPause(mPlayer.getCurrentPosition() + "");
        }
    }

    /**
     * The flag is set first so later getter calls return null; any open buffering period is
     * reported before the player is released, and the view and context references are dropped
     * last.
     */
    @Override
    public void release() {
        mHasRelease = true;
        mActivity = null;
        if (0 < bufferLoadStartTime) {
            long time = System.currentTimeMillis() - bufferLoadStartTime;
            EventLogger.reportEvent(Event.BUFFER_END.event, "", openVKPresenter.getCurrentPosition() + "", openVKPresenter.getDuration() + "", "", time + "");
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mIPlaybackView = null;
    }


    @Override
    public void initAndStartPlay(RecordDBControl.RecordInfo record) {
        // The record is kept so event 103 can seek to its saved position once the video is ready.
        mRecord = record;
        startPlay();
    }

    /**
     * Any earlier player is released first, so calling this again replaces the session instead of
     * running two players.
     */
    private void startPlay() {
        if (mHasRelease) {
            return;
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        showLoading();

        PlaybackConfig playbackConfig = new PlaybackConfig();
        //pass params to sdk
        playbackConfig.classMode = ClassMode.OPEN_CLASS;
        playbackConfig.mediaController = null;

        List<VKVideoView> videoViews = new ArrayList<>();
        // Only the teacher view goes to the SDK; the student view is not passed.
        videoViews.add(getTeacherVideoView());
        playbackConfig.videoViews = videoViews;
        playbackConfig.playbackCallback = mCallback;
        playbackConfig.courseView = getCourseWareContentLayout();
        playbackConfig.tracker = getTracker();

        // The player is created from the config and immediately loads the room with the url stored
        // by run.
        mPlayer = PlaybackSdk.getPlaybackPlayer(playbackConfig);
        mPlayer.loadRoom(mVpsUrl);
        PlaybackSensors.recordStart();
    }

    @Override
    public void exit() {
    }


    /**
     * Asks the SDK to reload the courseware and shows the layout again, which onError hid for -3
     * or -4; event 107 then hides the retry view.
     */
    @Override
    public void onCourseWareRefreshClick() {
        if (null != mPlayer) {
            mPlayer.retryCourse();
        }
        if (null != getCourseWareContentLayout()) {
            getCourseWareContentLayout().setVisibility(View.VISIBLE);
        }
    }
}
