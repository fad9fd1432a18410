/*
 * Adapts a playback SDK player to the app's AbstractPlaybackPlayer contract for a recorded class
 * that has courseware plus a teacher video and a student video. run stores the VPS URL, and
 * initAndStartPlay (or startPlay directly) builds a PlaybackConfig holding both video views, the
 * lazily created course view, mCallback and a tracker, creates the player through PlaybackSdk and
 * loads the room from that URL. The SDK reports back through mCallback, whose onEventInfo drives
 * the loading UI, the preparation flags, the resume seek and the quality and analytics events.
 * Control and query methods forward to mPlayer and return defaults while it is null. release sets
 * a flag that makes the view getters return null and turns startPlay into a no-op.
 */
package com.cyvonex.app.playback.presenter.vk;

import android.app.Activity;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import analytics2.SensorsTracker;

import com.cyvonex.app.playback.db.RecordDBControl;
import com.cyvonex.app.playback.helper.PlaybackAnalysisHelper;
import com.cyvonex.app.playback.iinterface.AbstractPlaybackPlayer;
import com.cyvonex.app.playback.iinterface.IPlaybackView;
import com.cyvonex.app.playback.qualitydata.eventenum.Event;
import com.cyvonex.app.playback.qualitydata.eventenum.ItemType;
import com.cyvonex.app.playback.utils.LogUtils;
import com.cyvonex.app.playback.view.data.ChatItem;
import com.cyvonex.app.playback.view.utils.ChatTextUtils;
import com.cyvonex.playbacksdk.controller.AbstractController;
import com.cyvonex.playbacksdk.interfaces.IPlaybackPlayer;
import com.cyvonex.playbacksdk.model.ErrorInfo;
import com.cyvonex.playbacksdk.model.MediaInfo;
import com.cyvonex.playbacksdk.outer.PlaybackSdk;
import com.cyvonex.playbacksdk.outer.config.PlaybackConfig;
import com.cyvonex.playbacksdk.outer.interfaces.IPlaybackCallback;
import com.cyvonex.playbacksdk.outer.interfaces.IVpsPlaybackCallback;
import com.cyvonex.playbacksdk.player.AppMode;
import com.cyvonex.playbacksdk.player.ClassMode;
import com.cyvonex.playbacksdk.player.Role;
import com.cyvonex.playbacksdk.track.IPlaybackTracker;
import com.cyvonex.playbacksdk.track.TrackInfo;
import com.cyvonex.playbacksdk.weidget.VKCourseView;
import com.cyvonex.playbacksdk.weidget.VKVideoView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import velmelor.QualityTracker;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VKPresenter extends AbstractPlaybackPlayer {

    private static final String TAG = VKPresenter.class.getSimpleName();
    public static final String VPS_URL = "vpsUrl";
    /**
     * Set to true by release and reset only by the constructor. While true, the view getters
     * return null and startPlay returns at once.
     */
    private boolean mHasRelease = false;

    private IPlaybackPlayer mPlayer;
    private Activity mActivity;
    private IPlaybackView mIPlaybackView;

    private VKCourseView mCourseWareContentLayout;

    private VKVideoView mTeacherVideoView;
    private VKVideoView mStudentVideoView;
    private String mVpsUrl;
    /**
     * Cleared by event 102 and set by event 103. Event 105 uses it to count a connection failure
     * only when it happens before the videos were prepared.
     */
    private boolean isPrepared;
    /**
     * Set through setIsSeek, including by the resume seek at event 103. Event 101 reads it to log
     * the buffering time as "seek" rather than "loading", then clears it.
     */
    private boolean isSeek;
    private RecordDBControl.RecordEntry mRecord;
    /**
     * Assigned this in the constructor. The callback and release read position and duration
     * through it for every quality event.
     */
    private VKPresenter vkPresenter;
    /**
     * Set at event 100 and zeroed at event 101. A positive value therefore means a buffering
     * period is still open, which release reports.
     */
    private long bufferLoadStartTime;
    private long roomLoadStartTime;



    /**
     * Both flags are reset at event 102 and set by events 107 and 103 respectively, so
     * checkSuccAll needs both parts of the same room load.
     */
    private boolean pptPrepare = false;
    private boolean videoPrepare = false;

    /**
     * Called right after either flag is set, so whichever of events 103 and 107 arrives second
     * sends LOAD_SUCCESS. A later 103 or 107 without an intervening 102 sends it again.
     */
    private void checkSuccAll(){
        if(pptPrepare && videoPrepare){
            QualityTracker.trackQualityEvent(Event.LOAD_SUCCESS.event, "", "" +vkPresenter.getCurrentPosition(), "" + vkPresenter.getDuration(), "", "");
        }
    }

    /**
     * PlaybackCallback
     */
    private IPlaybackCallback mCallback = new IVpsPlaybackCallback() {

        @Override
        public void onVpsRequestStart(String url) {
            // Request start is logged with code -1 and message "begin". Success logs the returned
            // code with "succ", and an error first counts a VPS connect failure, then logs the
            // code with the error message.
            SensorsTracker.trackInterfaceError("vps",-1,"begin", url);
        }

        @Override
        public void onVpsRequestSucc(int vpscode, String url) {
            SensorsTracker.trackInterfaceError("vps",vpscode,"succ", url);
        }

        @Override
        public void onVpsRequestError(int vpscode, String url, String msg) {
            SensorsTracker.trackConnectRate("connect_vps_failed");
            SensorsTracker.trackInterfaceError("vps",vpscode,msg, url);
        }

        @Override
        public void onVideoError(IMediaPlayer mp, String role, int what, int extra) {
            // Only the student and teacher role names are reported; any other role string sends
            // nothing. The detail field joins what and extra with "--", e.g. what -10000 and extra
            // 5 give "-10000--5".
            if (role.equals(Role.STUDENT.name)){
                QualityTracker.trackQualityEvent(Event.LOAD_VIDEO_FAIL.event, ItemType.STUDENT_VIDEO.type, ""+vkPresenter.getCurrentPosition(), ""+vkPresenter.getDuration(), ""+what + "--" + extra, "");
            }

            if(role.equals(Role.TEACHER.name)){
                QualityTracker.trackQualityEvent(Event.LOAD_VIDEO_FAIL.event, ItemType.TEACHER_VIDEO.type, ""+vkPresenter.getCurrentPosition(), ""+vkPresenter.getDuration(), ""+what + "--" + extra, "");
            }
        }

        @Override
        public void onVideoPrepare(IMediaPlayer mp, String role) {
            // Mirrors onVideoError: one LOAD_VIDEO_SUCCESS per prepared video, tagged by role,
            // with no detail field.
            if (role.equals(Role.STUDENT.name)){
                QualityTracker.trackQualityEvent(Event.LOAD_VIDEO_SUCCESS.event, ItemType.STUDENT_VIDEO.type, ""+vkPresenter.getCurrentPosition(), ""+vkPresenter.getDuration(), "", "");
            }

            if(role.equals(Role.TEACHER.name)){
                QualityTracker.trackQualityEvent(Event.LOAD_VIDEO_SUCCESS.event, ItemType.TEACHER_VIDEO.type, ""+vkPresenter.getCurrentPosition(), ""+vkPresenter.getDuration(), "", "");
            }
        }

        @Override
        public void onPPTVideoPlay() {
            // Courseware video play and wait states are passed on as generic play and pause
            // notifications.
            notifyPlay();
        }

        @Override
        public void onPPTVideoWait() {
            notifyPause();
        }

        @Override
        public void onMicInfoCallback(List<MediaInfo.MicInfoBean> micInfo) {
        }

        @Override
        public void onPlayProgress(int progress) {

        }

        @Override
        public void onPlaybackTypeChange(String weike) {
            // onCourseJSCallBack is not declared here, so it comes from the superclass. Both the
            // type change and location change are dropped while it is null.
            if (onCourseJSCallBack != null) {
                onCourseJSCallBack.onPlaybackTypeChange(weike);
            }
        }

        @Override
        public void onVideoLocationChange(String location) {
            if (onCourseJSCallBack != null) {
                onCourseJSCallBack.onVideoLocationChange(location);
            }
        }

        @Override
        public void onChatsCallback(List<MediaInfo.ChatsBean> chats) {
            // Skips null chats, chats whose message is restricted, and chats whose role is not
            // exactly the TEACHER, STUDENT or ASSISTANT enum name. The message is truncated before
            // storing. The list is still delivered when every chat is filtered out.
            final List<ChatItem> result = new ArrayList<>();
            for (MediaInfo.ChatsBean chat : chats) {
                if (chat == null || ChatTextUtils.containsRestrictedMessage(chat.message)) {
                    continue;
                }
                ChatItem chatItem = new ChatItem();
                if (ChatItem.Type.TEACHER.name().equals(chat.role)) {
                    chatItem.type = ChatItem.Type.TEACHER;
                } else if (ChatItem.Type.STUDENT.name().equals(chat.role)) {
                    chatItem.type = ChatItem.Type.STUDENT;
                } else if (ChatItem.Type.ASSISTANT.name().equals(chat.role)) {
                    chatItem.type = ChatItem.Type.ASSISTANT;
                } else {
                    continue;
                }
                chatItem.timestamp = chat.timestamp;
                chatItem.content = ChatTextUtils.truncate(chat.message);
                chatItem.userName = chat.username;
                result.add(chatItem);
            }
            notifyChatUpdate(result);
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            // A null error is ignored completely, so not even LOAD_FAIL is recorded.
            if (errorInfo == null) {
                return;
            }
            int error = errorInfo.code;
            // PPT类型错误
            if (error == -3 || error == -4) {
                // On a courseware error the retry view is shown and the course view is hidden
                // until event 107 or onCourseWareRefreshClick makes it visible again.
                QualityTracker.trackQualityEvent(Event.LOAD_PPT_FAIL.event, ItemType.PPT.type, ""+vkPresenter.getCurrentPosition(), ""+vkPresenter.getDuration(), errorInfo.toString(), "");

                if (mIPlaybackView != null) {
                    mIPlaybackView.showCourseWareRetryView();
                }
                // The getter creates the course view if it does not exist yet and returns null
                // after release.
                if (getCourseWareContentLayout() != null) {
                    getCourseWareContentLayout().setVisibility(View.GONE);
                }
                SensorsTracker.trackError("course", errorInfo.msg);
            } else {
                // Any other code is reported through notifyError, with the code passed as both
                // arguments.
                notifyError(error, error);
            }
            // Sent for both branches, so a courseware error yields LOAD_PPT_FAIL followed by
            // LOAD_FAIL.
            QualityTracker.trackQualityEvent(Event.LOAD_FAIL.event, "", ""+vkPresenter.getCurrentPosition(), ""+vkPresenter.getDuration(), errorInfo.toString(), "");
        }

        @Override
        public void onEventInfo(int event) {
            // Every event is logged at error level before dispatch, including codes the switch
            // ignores.
            LogUtils.logErrorWithTag("onEventInfo", event + "");
            switch (event) {
                // Event 104 only shows the loading view and changes no state.
                case 104:
                    showLoading();
                    break;
                case 102: // room loading starts
                    // Resetting the flags means a new room load must see fresh 103 and 107 events
                    // before LOAD_SUCCESS is sent. The timestamp is the start of the loading
                    // duration logged at event 103.
                    pptPrepare = false;
                    videoPrepare = false;
                    isPrepared = false;
                    roomLoadStartTime = System.currentTimeMillis();
                    showLoading();

                    // One load-start event is sent per tracked item: the courseware, the student
                    // video and the teacher video.
                    QualityTracker.trackQualityEvent(Event.LOAD_PPT.event, ItemType.PPT.type, ""+vkPresenter.getCurrentPosition(), ""+vkPresenter.getDuration(), "", "");
                    QualityTracker.trackQualityEvent(Event.LOAD_VIDEO.event, ItemType.STUDENT_VIDEO.type, ""+vkPresenter.getCurrentPosition(), ""+vkPresenter.getDuration(), "", "");
                    QualityTracker.trackQualityEvent(Event.LOAD_VIDEO.event, ItemType.TEACHER_VIDEO.type, ""+vkPresenter.getCurrentPosition(), ""+vkPresenter.getDuration(), "", "");
                    break;
                case 103: // videos prepared
                    videoPrepare = true;
                    checkSuccAll();

                    SensorsTracker.trackConnectRate("connect_succ");
                    isPrepared = true;
                    SensorsTracker.trackPageTrigger("play");
                    // Loading time runs from the 102 timestamp to now, e.g. 102 at 10,000 ms and
                    // 103 at 12,500 ms logs 2,500.
                    SensorsTracker.trackLoadDuration("loading", System.currentTimeMillis() - roomLoadStartTime);
                    // The heartbeat gets this presenter as its source of position and duration.
                    QualityTracker.startHeartbeat(vkPresenter);
                    hideLoading();
                    // The resume seek runs only when the saved record belongs to the same session:
                    // a positive startTime equal to the player's start time. With the player start
                    // at 1000, record startTime 1000 and current 65000, it seeks to 65000. The
                    // mPlayer check also rules out the -1 that getTotalStartTime returns without a
                    // player.
                    if (mRecord != null
                            && mRecord.startTime > 0
                            && mRecord.startTime == getTotalStartTime()
                            && mPlayer != null) {
                        // The long current position is cast to int, because seekTo takes an int.
                        mPlayer.seekTo((int) mRecord.current);
                        // Flagging the seek makes the next buffering end count as seek time.
                        setIsSeek(true);
                    }
                    notifyPrepare();

                    // The views end up VISIBLE. The INVISIBLE step in between passes each one
                    // through a visibility change even when it was already visible.
                    if (getTeacherVideoView() != null) {
                        getTeacherVideoView().setVisibility(View.VISIBLE);
                        getTeacherVideoView().setVisibility(View.INVISIBLE);
                        getTeacherVideoView().setVisibility(View.VISIBLE);
                    }
                    if (getStudentVideoView() != null) {
                        getStudentVideoView().setVisibility(View.VISIBLE);
                        getStudentVideoView().setVisibility(View.INVISIBLE);
                        getStudentVideoView().setVisibility(View.VISIBLE);
                    }
                    break;
                case 106: // playback completed
                    // After completion both videos are set INVISIBLE, which keeps their layout
                    // space. Only event 103 or start shows them again.
                    notifyCompletion();
                    if (getTeacherVideoView() != null) {
                        getTeacherVideoView().setVisibility(View.INVISIBLE);
                    }
                    if (getStudentVideoView() != null) {
                        getStudentVideoView().setVisibility(View.INVISIBLE);
                    }
                    break;
                case 105: // player error
                    // isPrepared is false from construction and after each 102, so only errors
                    // before the videos are prepared count as connection failures.
                    if (!isPrepared) {
                        SensorsTracker.trackConnectRate("connect_video_failed");
                    }
                    SensorsTracker.trackError("player", event + "");
                    notifyError(event, event);
                    break;
                case 100: // buffering started
                    bufferLoadStartTime = System.currentTimeMillis();
                    showLoading();
                    break;
                case 101: // buffering ended
                    // Zeroing the start marks buffering as closed, so release will not report it
                    // again.
                    long bufferDuration = System.currentTimeMillis() - bufferLoadStartTime;
                    bufferLoadStartTime = 0;
                    if (isSeek){
                        SensorsTracker.trackLoadDuration("seek", bufferDuration);
                    }else{
                        SensorsTracker.trackLoadDuration("loading", bufferDuration);
                    }
                    hideLoading();
                    isSeek = false;
                    // The analytics duration is always logged, but BUFFER_END only for stalls
                    // above 200 ms: 150 ms is logged only to analytics, while 350 ms is logged to
                    // both.
                    if (bufferDuration > 200)
                        QualityTracker.trackQualityEvent(Event.BUFFER_END.event, "", ""+vkPresenter.getCurrentPosition(), ""+vkPresenter.getDuration(), "", ""+bufferDuration);
                    break;
                case 107: // courseware prepared
                    // Courseware readiness also clears any retry view left by an earlier -3 or -4
                    // error and shows the course view.
                    pptPrepare = true;
                    checkSuccAll();

                    QualityTracker.trackQualityEvent(Event.LOAD_PPT_SUCCESS.event, ItemType.PPT.type, ""+vkPresenter.getCurrentPosition(), ""+vkPresenter.getDuration(), "", "");

                    if (mIPlaybackView != null) {
                        mIPlaybackView.hideCourseWareRetryView();
                    }
                    if (getCourseWareContentLayout() != null) {
                        getCourseWareContentLayout().setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Both video views are created here, hidden and handed to the playback view. The course view
     * is created later, on first use of its getter.
     */
    public VKPresenter(Activity activity, IPlaybackView playbackView) {
        mActivity = activity;
        mIPlaybackView = playbackView;
        mHasRelease = false;
        vkPresenter = this;
        createTeacherVideoView();
        createStudentVideoView();
    }

    /**
     * Idempotent: the course view is created and registered with the playback view once, on first
     * call.
     */
    private void createCourseWareContentLayout() {
        if (mCourseWareContentLayout != null) {
            return;
        }
        mCourseWareContentLayout = new VKCourseView(mActivity);
        if (mIPlaybackView != null) {
            mIPlaybackView.setCourseWareView(mCourseWareContentLayout);
        }
    }

    private void createStudentVideoView() {
        if (mStudentVideoView != null) {
            return;
        }
        // The role set here lets the SDK tell the two VKVideoView instances apart. The view stays
        // invisible until event 103 or start.
        mStudentVideoView = new VKVideoView(mActivity);
        mStudentVideoView.role = Role.STUDENT;
        if (mIPlaybackView != null) {
            mIPlaybackView.setStudentVideoView(mStudentVideoView);
        }
        mStudentVideoView.setVisibility(View.INVISIBLE);

    }

    private void createTeacherVideoView() {
        if (mTeacherVideoView != null) {
            return;
        }
        // Same pattern as the student view, with the teacher role.
        mTeacherVideoView = new VKVideoView(mActivity);
        mTeacherVideoView.role = Role.TEACHER;
        if (mIPlaybackView != null) {
            mIPlaybackView.setTeacherVideoView(mTeacherVideoView);
        }
        mTeacherVideoView.setVisibility(View.INVISIBLE);
    }

    /**
     * Returns null after release; otherwise it ensures the view exists. The other two view getters
     * follow the same pattern.
     */
    private VKCourseView getCourseWareContentLayout() {
        if (mHasRelease) return null;
        createCourseWareContentLayout();
        return mCourseWareContentLayout;
    }

    private Resources getResources() {
        return mActivity.getResources();
    }

    private VKVideoView getStudentVideoView() {
        if (mHasRelease) return null;
        createStudentVideoView();
        return mStudentVideoView;
    }

    private VKVideoView getTeacherVideoView() {
        if (mHasRelease) return null;
        createTeacherVideoView();
        return mTeacherVideoView;
    }

    @Override
    public int getAudioSessionId() {
        // Always 0; no audio session is exposed from the SDK player.
        return 0;
    }

    /**
     * A new tracker is built on each call. For event 105 the data values must be String for
     * event_id, msg and url and Long for duration, or the casts throw. Every other event is sent
     * as the string form of its data map.
     */
    private IPlaybackTracker getTracker() {
        return new IPlaybackTracker() {
            @Override
            public void track(TrackInfo trackInfo) {
                // Entries without data are dropped before any event check.
                if (trackInfo == null || trackInfo.data == null) return;
                if (trackInfo.event == 105) {
                    SensorsTracker.trackCourseLoad(
                            (String) trackInfo.data.get("event_id"),
                            (String) trackInfo.data.get("msg"),
                            (String) trackInfo.data.get("url"),
                            (Long) trackInfo.data.get("duration"));
                } else {
                    PlaybackAnalysisHelper.getInstance(mActivity).trackCallbackType(4, null, null, null, null, trackInfo.data.toString());
                }
            }
        };
    }

    private void hideLoading() {
        if (mIPlaybackView != null) {
            mIPlaybackView.hideLoadingView();
        }
    }

    private void showLoading() {
        if (mIPlaybackView != null) {
            mIPlaybackView.showLoadingView();
        }
    }

    @Override
    public boolean canPause() {
        // Each capability check returns false while no player exists.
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
    public int getBufferPercentage() {
        // Without a player, buffer, position and duration all read 0.
        if (mPlayer != null) {
            return mPlayer.getBufferPercentage();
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
    public int getDuration() {
        if (mPlayer != null) {
            return mPlayer.getDuration();
        }
        return 0;
    }

    @Override
    public long getRealTime(long pastTime) {
        if (mPlayer != null) {
            return mPlayer.getStartTime() + pastTime;
        }
        return -1;
    }

    @Override
    public long getTotalStartTime() {
        if (mPlayer != null) {
            return mPlayer.getStartTime();
        }
        return -1;
    }

    @Override
    public void exit() {

    }

    @Override
    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }


    @Override
    public void initAndStartPlay(RecordDBControl.RecordEntry record) {
        mRecord = record;
        startPlay();
    }

    @Override
    public void onCourseWareRefreshClick() {
        if (mPlayer != null) {
            mPlayer.retryCourse();
        }
        if (getCourseWareContentLayout() != null) {
            getCourseWareContentLayout().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void pause() {
        // The pause trigger is logged even when no player exists.
        SensorsTracker.trackPageTrigger("pause");
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }


    @Override
    public void release() {
        mHasRelease = true;
        mActivity = null;
        if (bufferLoadStartTime > 0){
            long bufferDuration = System.currentTimeMillis() - bufferLoadStartTime;
            QualityTracker.trackQualityEvent(Event.BUFFER_END.event, "", ""+vkPresenter.getCurrentPosition(), ""+vkPresenter.getDuration(), "", ""+bufferDuration);
        }
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mIPlaybackView = null;
    }

    @Override
    public void run(Map<String, String> params) {
        // params must not be null. A missing key leaves mVpsUrl null, and startPlay then loads the
        // room with null.
        mVpsUrl = params.get(VPS_URL);
        notifyAuthChecked();
    }

    @Override
    public void seekTo(int i) {
        if (mPlayer != null) {
            mPlayer.seekTo(i);
        }
    }

    @Override
    public void setIsSeek(boolean isSeek) {
        this.isSeek = isSeek;
    }

    @Override
    public void start() {
        // Logs the play trigger even without a player. The views are refreshed only when a player
        // exists, using the same visible, invisible, visible sequence as event 103.
        SensorsTracker.trackPageTrigger("play");
        if (mPlayer != null) {
            mPlayer.start();
            if (getTeacherVideoView() != null) {
                getTeacherVideoView().setVisibility(View.VISIBLE);
                getTeacherVideoView().setVisibility(View.INVISIBLE);
                getTeacherVideoView().setVisibility(View.VISIBLE);
            }
            if (getStudentVideoView() != null) {
                getStudentVideoView().setVisibility(View.VISIBLE);
                getStudentVideoView().setVisibility(View.INVISIBLE);
                getStudentVideoView().setVisibility(View.VISIBLE);
            }
        }
    }

    public boolean isPrepare() {
        return isPrepared;
    }

    /**
     * Does nothing after release. Any current player is released first, so at most one player is
     * held. The loading view stays up until event 103 or 101 hides it.
     */
    public void startPlay() {
        if (mHasRelease) {
            return;
        }
        if(mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        showLoading();

        // The list holds the teacher view first, then the student view.
        List<VKVideoView> videoViews = new ArrayList<>();
        videoViews.add(getTeacherVideoView());
        videoViews.add(getStudentVideoView());


        PlaybackConfig config = new PlaybackConfig();
        config.classMode = ClassMode.NORMAL_CLASS;
        // The controller wraps a new TextView, and its initView and onProgress do nothing, so the
        // SDK gets no visible controls from it.
        config.mediaController = new AbstractController(new TextView(mActivity)) {
            @Override
            public void initView(View view) {

            }

            @Override
            public void onProgress() {

            }
        };
        config.videoViews = videoViews;
        config.playbackCallback = mCallback;
        // Creates the course view on first use, so the SDK draws courseware into the view already
        // registered with the playback view.
        config.courseView = getCourseWareContentLayout();
        config.tracker = getTracker();
        config.appMode = AppMode.PARENT;


        // The new player loads the room from the URL stored by run, and its events reach this
        // presenter through mCallback.
        mPlayer = PlaybackSdk.getPlaybackPlayer(config);
        mPlayer.loadRoom(mVpsUrl);
    }

}
